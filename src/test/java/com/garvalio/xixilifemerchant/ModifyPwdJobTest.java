/*
 * Checks that ModifyPwdActivity validates its three fields in order, toasting the hint for the
 * first empty one, and then rejects a mismatched confirmation. A valid change must clear the
 * stored token and leave the old token rejected by the server.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.activity.LoginActivity;
import com.garvalio.xixilifemerchant.activity.ModifyPwdActivity;

import org.junit.Test;

/** Job 14: changing the password; each mistake is toasted, success ends the session. */
public class ModifyPwdJobTest extends JobTestBase {

    @Test
    public void fieldsCheckedThenChangeEndsSession() throws Exception {
        String token = login();
        ModifyPwdActivity modify = launch(ModifyPwdActivity.class);
        int[] fields = {R.id.et_old_pwd, R.id.et_new_pwd, R.id.et_pwd_again};
        String[] values = {PASSWORD, "654321", "654320"};
        int[] hints = {R.string.hint_input_old_pwd, R.string.hint_input_new_pwd, R.string.hint_input_new_pwd_again};
        // Each round presses confirm with field i still empty, expects that field's hint toast,
        // then fills it. After three rounds all fields are filled, but the confirmation 654320
        // differs from 654321.
        for (int i = 0; i < 3; i++) {
            click(modify, R.id.btn_confirm);
            assertEquals(app.getString(hints[i]), lastToast());
            ((EditText) modify.findViewById(fields[i])).setText(values[i]);
        }
        click(modify, R.id.btn_confirm);
        assertEquals(app.getString(R.string.hint_pwd_no_equals), lastToast());

        ((EditText) modify.findViewById(R.id.et_pwd_again)).setText("654321");
        click(modify, R.id.btn_confirm);
        waitUntil(() -> "密码修改成功，请重新登录".equals(lastToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        assertEquals("", SPHelper.getString(app, Constant.SP_USER_ACCESS_TOKEN));
        // The app has already cleared its copy of the token, so the old token is sent directly;
        // the server must answer it with code 102.
        assertEquals(102, call(Constant.URL_MERCHANT_INFO, "userAccessToken", token).getInt("code"));
    }
}
