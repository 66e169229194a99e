/*
 * Changes the merchant's password after checking the three fields in a fixed order. Each field
 * gets a clear icon and a show/hide toggle. confirm stops at the first problem with a specific
 * hint; otherwise it posts all three values and shows a progress dialog. A successful reply shows
 * the server's message and hands over to MyApplication.backToLogin.
 */
package com.garvalio.xixilifemerchant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.EditTextUtil;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.MyApplication;
import com.garvalio.xixilifemerchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {

    private ImageView iv_clear_old_pwd, iv_show_old_pwd, iv_clear_new_pwd,
            iv_show_new_pwd, iv_clear_pwd2, iv_show_pwd2;
    private EditText et_old_pwd, et_new_pwd, et_pwd_again;
    private Button btn_confirm;

    /**
     * Request id matched only by this class's httpCallBack.
     */
    private static final int REQUEST_ID_MODIFY_PWD = 2;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_modify_pwd);

        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        iv_clear_old_pwd = (ImageView) findViewById(R.id.iv_clear_old_pwd);
        iv_clear_new_pwd = (ImageView) findViewById(R.id.iv_clear_new_pwd);
        iv_clear_pwd2 = (ImageView) findViewById(R.id.iv_clear_pwd2);
        iv_show_old_pwd = (ImageView) findViewById(R.id.iv_show_old_pwd);
        iv_show_new_pwd = (ImageView) findViewById(R.id.iv_show_new_pwd);
        iv_show_pwd2 = (ImageView) findViewById(R.id.iv_show_pwd2);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle(R.string.modify_pwd);
    }

    @Override
    protected void initEvent() {
        btn_confirm.setOnClickListener(this);

        EditTextUtil.setClearWatcher(et_old_pwd, iv_clear_old_pwd);
        EditTextUtil.setClearWatcher(et_new_pwd, iv_clear_new_pwd);
        EditTextUtil.setClearWatcher(et_pwd_again, iv_clear_pwd2);
        EditTextUtil.setPwdWatcher(et_old_pwd, iv_show_old_pwd);
        EditTextUtil.setPwdWatcher(et_new_pwd, iv_show_new_pwd);
        EditTextUtil.setPwdWatcher(et_pwd_again, iv_show_pwd2);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        String oldPwd = et_old_pwd.getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty.
        if (StringUtil.isEmpty(oldPwd)) {
            showToast(R.string.hint_input_old_pwd);
            return;
        }

        String newPwd = et_new_pwd.getText().toString().trim();
        if (StringUtil.isEmpty(newPwd)) {
            showToast(R.string.hint_input_new_pwd);
            return;
        }

        String pwdAgain = et_pwd_again.getText().toString().trim();
        if (StringUtil.isEmpty(pwdAgain)) {
            showToast(R.string.hint_input_new_pwd_again);
            return;
        }

        // The check compares trimmed text, so "abc1" and "abc1 " match.
        if (!pwdAgain.equals(newPwd)) {
            showToast(R.string.hint_pwd_no_equals);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("old_pwd", oldPwd);
        map.put("new_pwd", newPwd);
        // The confirmation is sent as well, so the server receives both copies.
        map.put("repwd", pwdAgain);
        post(REQUEST_ID_MODIFY_PWD, Constant.URL_MODIFY_PWD, map);
        showProgressDialog("");
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_ID_MODIFY_PWD:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // The server's reply text is shown in both branches. Only success goes on to
                    // backToLogin.
                    showToast(returnStr);
                    MyApplication.getInstance().backToLogin();
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }
}
