/*
 * Shows the merchant's withdrawal accounts by reading the merchant info JSON cached under
 * SP_MERCHANT_INFO and filling the WeChat, Alipay and bank text views. It makes no network request
 * and has no event handling.
 */
package com.garvalio.xixilifemerchant.activity;

import android.widget.TextView;

import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.MerchantInfo;

import org.json.JSONArray;

/**
 * 提现账户
 */

public class CashAccountActivity extends BaseActivity {

    private TextView tv_weixin, tv_alipay, tv_bank;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cash_account);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("提现账户");
        // Relies on the merchant info having been cached by another screen. After backToLogin this
        // value is an empty string.
        String temp = SPHelper.getString(this, Constant.SP_MERCHANT_INFO);
        MerchantInfo mUserInfo = new MerchantInfo(JSONTools.parseJSON(temp));
        tv_weixin.setText(mUserInfo.WeiXin);
        tv_alipay.setText(mUserInfo.Alipay);
        JSONArray array = JSONTools.parseArray(mUserInfo.bankAccount);
        // The bank field is parsed as a JSON array. At most the first two entries are shown, one
        // per line. With an empty array the bank view keeps its layout text.
        if (array.length() > 0) {
            if (array.length() > 1) {
                tv_bank.setText(String.format("%1$s\n%2$s", JSONTools.getString(array, 0), JSONTools.getString(array, 1)));
            } else {
                tv_bank.setText(String.format("%1$s", JSONTools.getString(array, 0)));
            }
        }
    }

    @Override
    protected void initEvent() {

    }
}
