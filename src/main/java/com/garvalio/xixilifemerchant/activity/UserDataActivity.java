/*
 * Edits the merchant profile, showing the avatar, name and phone, and links to the cash account
 * screen and logout. The profile comes from the "item" extra or, failing that, from the cached
 * merchant JSON in shared preferences. Name changes are sent when the keyboard Done key or the
 * title bar's right text is pressed. Avatar changes go through a crop picker and are uploaded as a
 * file. Successful replies update the in-memory profile and set isModify, and onBackPressed
 * returns the updated profile only when something changed.
 */
package com.garvalio.xixilifemerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.picasso.ImageUtil;
import com.garvalio.baseframe.utils.CropUtil;
import com.garvalio.baseframe.utils.EditTextUtil;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.baseframe.view.CircleImageView;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.MyApplication;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.MerchantInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料
 *
 */
public class UserDataActivity extends BaseActivity {

    private LinearLayout ll_head;
    private CircleImageView iv_head;
    private EditText et_name;
    private TextView tv_phone;
    private TextView tv_account;
    private Button btn_exit;

    private final static int REQUEST_ID_MODIFY_NICKNAME = 17;
    private final static int REQUEST_ID_UPLOAD_IMAGE = 18;

    /**
     * Working copy of the profile; updated after each successful request and returned to the
     * caller on back.
     */
    private MerchantInfo mUserInfo;
    /**
     * Holds the name sent in the pending rename so the reply handler can apply it; a second rename
     * sent before the first reply overwrites it.
     */
    private String nickname;
    /**
     * Set by any successful request, rename or upload, and never cleared.
     */
    private boolean isModify;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_data);

        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_account = (TextView) findViewById(R.id.tv_account);
        btn_exit = (Button) findViewById(R.id.btn_exit);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("编辑资料");
        mBaseTitle.setRightText("保存");

        // The profile passed by the caller is preferred; the cached JSON under SP_MERCHANT_INFO is
        // only the fallback.
        mUserInfo = (MerchantInfo) getIntent().getSerializableExtra("item");
        if (mUserInfo == null) {
            String temp = SPHelper.getString(this, Constant.SP_MERCHANT_INFO);
            mUserInfo = new MerchantInfo(JSONTools.parseJSON(temp));
        }
        ImageUtil.loadUrl(this, mUserInfo.headImage, iv_head);
        EditTextUtil.setText(et_name, mUserInfo.name);
        tv_phone.setText(mUserInfo.phone);
    }

    @Override
    protected void initEvent() {
        ll_head.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        btn_exit.setOnClickListener(this);

        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //执行结束时，隐藏键盘
                    hideKeyboard();
                    String name = et_name.getText().toString().trim();
                    // An empty name is ignored here without a message, while the save path passes
                    // it on and modifyNickname shows a toast.
                    if (StringUtil.notEmpty(name)) {
                        modifyNickname(name);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_head:
                showPicDialog();
                break;
            case R.id.tv_account:
                startActivity(new Intent(this, CashAccountActivity.class));
                break;
            case R.id.btn_exit:
                MyApplication.getInstance().backToLogin();
                break;
            // tv_right is the title bar's right text, set to "保存" in initData, and acts as the
            // save button.
            case R.id.tv_right:
                String name = et_name.getText().toString().trim();
                modifyNickname(name);
                break;
        }
    }

    private void showPicDialog() {
        CropUtil.getIntence().showCrop(this, new CropUtil.OnPicSelectListener() {

            @Override
            public void onPicSelect(Bitmap bitmap, String path) {
                // The cropped bitmap is shown right away, before the upload finishes; the stored
                // headImage changes only on a successful reply.
                uploadImage(path);
                iv_head.setImageBitmap(bitmap);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to CropUtil so it can complete the pick-and-crop flow
        // started in showPicDialog.
        CropUtil.getIntence().onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImage(String path) {
        if (!StringUtil.isEmpty(path)) {
            List<String> image = new ArrayList<>();
            image.add(path);
            // The file path goes in the image list argument of post, with no form parameters.
            post(REQUEST_ID_UPLOAD_IMAGE, Constant.URL_UPLOAD_HEAD,
                    null, image);
            showProgressDialog("");
        }
    }

    private void modifyNickname(String name) {
        // Resending the current name is skipped with no request and no toast; this check runs
        // before the empty check.
        if (name.equals(mUserInfo.name)) {
            return;
        }
        if (StringUtil.isEmpty(name)) {
            showToast("商户名不可以为空");
        } else {
            nickname = name;
            Map<String, String> params = new HashMap<>();
            params.put("name", name);
            post(REQUEST_ID_MODIFY_NICKNAME, Constant.URL_MODIFY_NICKNAME,
                    params);
            showProgressDialog("");
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        // isModify is set for any successful request id before the switch, so either a rename or
        // an upload marks the profile changed.
        if (responseCode == HttpManager.CODE_SUCCESS) {
            isModify = true;
        }
        switch (requestId) {
            case REQUEST_ID_MODIFY_NICKNAME:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // On success the server's reply text itself is shown as the toast.
                    showToast(returnStr);
                    mUserInfo.name = nickname;
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_UPLOAD_IMAGE:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    showToast("修改成功");
                    // The new avatar URL is read from the "HeadImg" field of the reply.
                    mUserInfo.headImage = JSONTools.getString(returnStr,"HeadImg");
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without a change no result is set, so the caller gets the default result.
        if (isModify) {
            Intent mIntent = new Intent();
            mIntent.putExtra("item", mUserInfo);
            setResult(Activity.RESULT_OK, mIntent);
        }
        super.onBackPressed();
    }

}
