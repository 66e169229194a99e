/*
 * Drives LoginActivity through Robolectric against the local MerchantServer. One test exercises
 * the form's helpers, rejects a short password and then a wrong one, and finally logs in and
 * checks what is stored and which screen opens. The other primes PgyUpdateManager with an update
 * and follows its dialog to a download. Server replies arrive on the main thread, so the tests
 * wait for them with waitUntil. The update state is static, so it is reset in finally.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.activity.LoginActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.pgyersdk.update.PgyUpdateManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: logging in; job 18: the update check on the login screen. */
public class LoginJobTest extends JobTestBase {

    @Test
    public void loginChecksRemembersAndOpensMain() throws Exception {
        // With no update primed, the launch must not show any dialog.
        LoginActivity login = launch(LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        EditText user = login.findViewById(R.id.et_username);
        EditText pwd = login.findViewById(R.id.et_password);
        View clear = login.findViewById(R.id.iv_clear_username);
        // Any text makes the clear icon visible; clicking it empties the field and hides the icon
        // again.
        user.setText("123");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", user.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        // Each click on the eye icon toggles the field between plain and masked, so two clicks
        // return it to masked.
        click(login, R.id.iv_show_pwd);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.iv_show_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        user.setText(PHONE);
        // Five characters fail the local length check, so the toast appears at once and nothing is
        // remembered under the username key.
        pwd.setText("12345");
        click(login, R.id.btn_login);
        assertEquals("密码不能少于6位", lastToast());
        assertEquals("", SPHelper.getString(app, "username"));

        // Six characters pass the check, so the request reaches the server; the test expects the
        // wrong-password toast and the screen to stay open.
        pwd.setText("654321");
        click(login, R.id.btn_login);
        waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());

        pwd.setText(PASSWORD);
        click(login, R.id.btn_login);
        // On success the activity finishes and starts MainActivity; the stored token must be 32
        // characters long, and the cached merchant JSON must carry the phone under sPhone.
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(32, SPHelper.getString(app, Constant.SP_USER_ACCESS_TOKEN).length());
        assertEquals(PHONE, new JSONObject(SPHelper.getString(app, Constant.SP_MERCHANT_INFO)).getString("sPhone"));
        // A fresh LoginActivity prefills the phone that the successful login remembered.
        EditText again = launch(LoginActivity.class).findViewById(R.id.et_username);
        assertEquals(PHONE, again.getText().toString());
    }

    @Test
    public void updateFoundShowsDialogThatOpensDownload() {
        // The update is primed before launch because the check runs when the login screen starts.
        PgyUpdateManager.setUpdate("2.0", "http://merchant.example/app.apk");
        try {
            LoginActivity login = launch(LoginActivity.class);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the button's work run before the started intent is read.
            shadowOf(login.getMainLooper()).idle();
            Intent view = nextStarted(login);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://merchant.example/app.apk", view.getDataString());
        } finally {
            PgyUpdateManager.setUpdate(null, null);
        }
    }
}
