/*
 * Shows the merchant's wallet balance in total and split by WeChat, Alipay and bank, and starts
 * withdrawals. getWallet posts a request whose reply fills both the text views and mAmountMap. The
 * withdraw button passes that map to the cash screen and waits for its result. When that screen
 * reports a completed cash-out the wallet is reloaded, and on back the flag is passed up to this
 * activity's own caller.
 */
package com.garvalio.xixilifemerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的钱包
 *
 */
public class WalletActivity extends BaseActivity {

    private final int REQUEST_WALLET = 99;

    private TextView tv_total;
    private TextView tv_weixin;
    private TextView tv_alipay;
    private TextView tv_bank;

    private Button btn_cash;

    /**
     * Request code for the cash screen started with startActivityForResult, checked in
     * onActivityResult.
     */
    private final int ACTIVITY_CASH = 88;
    /**
     * Overwritten by each OK result from the cash screen, so a later result without "isCash" true
     * sets it back to false.
     */
    private boolean isCash;

    /**
     * Latest balances keyed "total", "weixin", "alipay" and "bank"; it stays empty until the first
     * successful reply, so a withdraw tap before then sends an empty map.
     */
    private HashMap<String, Double> mAmountMap = new HashMap<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wallet);

        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_bank = (TextView) findViewById(R.id.tv_bank);

        btn_cash = (Button) findViewById(R.id.btn_cash);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("我的钱包");
        mBaseTitle.setRightText("提现明细");

        getWallet();
        // The loading view is shown only for the first load; the reload after a cash-out calls
        // getWallet alone.
        showLoadingView(true);
    }

    @Override
    protected void initEvent() {
        btn_cash.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cash:
                Intent mIntent = new Intent(this, CashValueActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("amount", mAmountMap);
                mIntent.putExtra("bundle", bundle);
                startActivityForResult(mIntent, ACTIVITY_CASH);
                break;
            // tv_right is the title bar's "提现明细" text, which opens the cash record list.
            case R.id.tv_right:
                startActivity(new Intent(this, CashRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data from the cash screen is considered.
        if (requestCode == ACTIVITY_CASH && resultCode == Activity.RESULT_OK && data != null) {
            isCash = data.getBooleanExtra("isCash", false);
            if (isCash) {
                getWallet();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK with "isCash" only if a withdrawal happened; otherwise no
        // result is set.
        if (isCash) {
            Intent mIntent = new Intent();
            mIntent.putExtra("isCash", isCash);
            setResult(Activity.RESULT_OK, mIntent);
        }
        super.onBackPressed();
    }

    private void getWallet() {
        post(REQUEST_WALLET, Constant.URL_WALLET, null);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_WALLET:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    JSONObject data = JSONTools.parseJSON(returnStr);
                    // Each amount is read from its own reply field, for example "total_money" into
                    // total, stored in the map and shown through NumberUtil.format2.
                    double total = JSONTools.getDouble(data, "total_money");
                    double weixin = JSONTools.getDouble(data, "money_wx");
                    double alipay = JSONTools.getDouble(data, "money_alipay");
                    double bank = JSONTools.getDouble(data, "money_bank");
                    mAmountMap.put("total", total);
                    mAmountMap.put("weixin", weixin);
                    mAmountMap.put("alipay", alipay);
                    mAmountMap.put("bank", bank);
                    tv_total.setText(NumberUtil.format2(total));
                    tv_weixin.setText(NumberUtil.format2(weixin));
                    tv_alipay.setText(NumberUtil.format2(alipay));
                    tv_bank.setText(NumberUtil.format2(bank));
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

}
