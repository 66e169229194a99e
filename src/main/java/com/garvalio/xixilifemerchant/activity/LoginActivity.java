/*
 * Handles the login form: it validates the phone number and password, posts them, and stores the
 * session on success. initData fills in the last used username from SPHelper and starts a silent
 * update check. login saves the username before sending, so it is remembered even if the login
 * fails. On a successful reply that carries a token, the token and the "user" JSON are stored and
 * MainActivity replaces this screen.
 */
package com.garvalio.xixilifemerchant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.EditTextUtil;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.baseframe.utils.UpdateUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 登录
 */
public class LoginActivity extends BaseActivity {

    private ImageView iv_clear_username, iv_clear_pwd, iv_show_pwd;
    private EditText et_username, et_password;
    private Button btn_login;

    /**
     * Request id that httpCallBack in this class matches on.
     */
    private final int REQUEST_ID_LOGIN = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_clear_username = (ImageView) findViewById(R.id.iv_clear_username);
        iv_clear_pwd = (ImageView) findViewById(R.id.iv_clear_pwd);
        iv_show_pwd = (ImageView) findViewById(R.id.iv_show_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initData() {
        showTransparentStatusBar(true);

        String sp_username = SPHelper.getString(this, Constant.SP_USERNAME);
        // The field stays empty on a first run, when no username has been stored.
        if (StringUtil.notEmpty(sp_username)) {
            EditTextUtil.setText(et_username, sp_username);
        }

        UpdateUtil.checkUpdateSilent(this, ResUtil.getColor(this, R.color.colorPrimary));
    }

    @Override
    protected void initEvent() {
        btn_login.setOnClickListener(this);

        // Each field gets a clear icon, and the password field also gets a show/hide toggle.
        EditTextUtil.setClearWatcher(et_username, iv_clear_username);
        EditTextUtil.setClearWatcher(et_password, iv_clear_pwd);
        EditTextUtil.setPwdWatcher(et_password, iv_show_pwd);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);

        switch (requestId) {
            case REQUEST_ID_LOGIN:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    JSONObject data = JSONTools.parseJSON(returnStr);
                    String userAccessToken = JSONTools.getString(data, "userAccessToken");
                    // A success reply without a token stores nothing and leaves the user on this
                    // screen with no message.
                    if (StringUtil.notEmpty(userAccessToken)) {
                        SPHelper.setString(this, Constant.SP_USER_ACCESS_TOKEN, userAccessToken);
                        String info = JSONTools.getString(data, "user");
                        // The merchant info is kept as the raw JSON string of "user", not parsed
                        // here.
                        SPHelper.setString(this, Constant.SP_MERCHANT_INFO, info);
                        Intent mIntent = new Intent(this, MainActivity.class);
                        startActivity(mIntent);
                        // finish removes the login screen so Back from MainActivity does not
                        // return to it.
                        finish();
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    private void login() {
        String username = et_username.getText().toString().trim();
        // The request is skipped when either StringUtil check fails. The values are trimmed first,
        // so surrounding spaces never reach the server.
        if (!StringUtil.isPhoneNo(this, username)) {
            return;
        }

        String password = et_password.getText().toString().trim();
        if (!StringUtil.isPassword(this, password)) {
            return;
        }

        SPHelper.setString(this, Constant.SP_USERNAME, username);
        // The push token stored in SPHelper goes as channel_id. If none is stored, whatever
        // SPHelper.getString returns is sent.
        String chanelId = SPHelper.getString(this, Constant.SP_PUSH_DEVICE_TOKEN);
        Map<String, String> params = new HashMap<>();
        params.put("phone", username);
        params.put("password", password);
        // uType is always sent as "1" from this screen.
        params.put("uType", "1");
        params.put("channel_id", chanelId);
        post(REQUEST_ID_LOGIN, Constant.URL_LOGIN, params);
        showProgressDialog("");
    }
}
