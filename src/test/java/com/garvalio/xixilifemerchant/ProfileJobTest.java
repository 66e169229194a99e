/*
 * Drives UserDataActivity opened from 我的. It covers renaming with validation, uploading a picked
 * image, showing the withdrawal accounts, and returning the changed merchant to MainActivity as an
 * activity result. The image pick is simulated: a generated PNG is registered under a content URI
 * with the shadow content resolver, and the result is delivered by hand. The result back to
 * MainActivity is replayed the same way. The second test covers an unchanged profile and logging
 * out.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.activity.CashAccountActivity;
import com.garvalio.xixilifemerchant.activity.LoginActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.UserDataActivity;
import com.garvalio.xixilifemerchant.bean.MerchantInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Job 11: the profile renames, uploads a new head image, shows the withdrawal accounts, logs out; changes go back to 我的. */
public class ProfileJobTest extends JobTestBase {

    @Test
    public void profileChangesGoBackToMine() throws Exception {
        MainActivity main = MineJobTest.openMine(this);
        View mine = MineJobTest.mine(main);
        mine.findViewById(R.id.ll_head).performClick();
        Intent open = nextStarted(main);
        UserDataActivity profile = launch(UserDataActivity.class, open);
        View root = profile.getWindow().getDecorView();
        EditText name = profile.findViewById(R.id.et_name);
        assertEquals("测试商户", name.getText().toString());
        assertEquals(PHONE, MineJobTest.text(root, R.id.tv_phone));

        // A name made only of a space counts as empty when saving through tv_right.
        name.setText(" ");
        click(profile, R.id.tv_right);
        assertEquals("商户名不可以为空", lastToast());
        name.setText("新店名");
        // The IME done key also saves the name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> "修改成功".equals(lastToast()));

        click(profile, R.id.ll_head);
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 bitmap compressed to PNG gives real image bytes for the resolver to return
        // for the URI.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Clears the earlier success toast so the wait below can only match the toast from the
        // upload.
        ShadowToast.reset();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> "修改成功".equals(lastToast()));

        click(profile, R.id.tv_account);
        View accounts = launch(CashAccountActivity.class, nextStarted(profile)).getWindow().getDecorView();
        assertEquals("wx_test_0001", MineJobTest.text(accounts, R.id.tv_weixin));
        assertEquals("test0001@example.com", MineJobTest.text(accounts, R.id.tv_alipay));
        assertEquals("示例银行 尾号0001\n测试商户", MineJobTest.text(accounts, R.id.tv_bank));

        // Back returns RESULT_OK with the updated merchant under item; the server's stored name
        // and head image must match what that result carries.
        profile.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        Intent back = shadowOf(profile).getResultIntent();
        JSONObject info = call(Constant.URL_MERCHANT_INFO, "userAccessToken", SPHelper.getString(app, Constant.SP_USER_ACCESS_TOKEN)).getJSONObject("data");
        assertEquals("新店名", info.getString("sUserName"));
        assertEquals(info.getString("HeadImg"), ((MerchantInfo) back.getSerializableExtra("item")).headImage);
        // Feeding the result to MainActivity by hand must update the 我的 header.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, back);
        assertEquals("新店名", MineJobTest.text(mine, R.id.tv_name));
    }

    /** The profile read from the cache: the done key drops an empty name and an unchanged name sends nothing. */
    @Test
    public void unchangedProfileSendsNothingAndExitLogsOut() throws Exception {
        // login() caches the merchant, so the profile is filled from the cache with no data in the
        // opening intent.
        login();
        UserDataActivity profile = launch(UserDataActivity.class);
        EditText name = profile.findViewById(R.id.et_name);
        assertEquals("测试商户", name.getText().toString());
        // Done on an empty name is dropped. Restoring the original name and saving then sends
        // nothing, so neither a dialog nor a toast appears.
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        name.setText("测试商户");
        click(profile, R.id.tv_right);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(lastToast());

        // Exit opens LoginActivity and clears the token; with nothing changed, Back then reports
        // RESULT_CANCELED.
        click(profile, R.id.btn_exit);
        assertEquals(LoginActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertEquals("", SPHelper.getString(app, Constant.SP_USER_ACCESS_TOKEN));
        profile.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
    }
}
