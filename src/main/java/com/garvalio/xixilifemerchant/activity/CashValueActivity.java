/*
 * Withdrawal screen. initData reads the per-account balance map from the launching intent and
 * selects method 1. The radio group switches methods, and the confirm button validates the amount
 * before posting it. selectType keeps swType, balance and the balance text in step, and cashValue
 * relies on both fields. A successful response closes the screen with RESULT_OK and an isCash flag
 * for the caller.
 */
package com.garvalio.xixilifemerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class CashValueActivity extends BaseActivity {
    /**
     * Request id passed to post and matched in httpCallBack to recognise this request's response.
     */
    private final int REQUEST_CASH_VALUE = 9;

    private RadioGroup rg_type;
    private TextView tv_balance;
    private EditText et_amount;
    private Button btn_confirm;

    /** 各账户余额：total/weixin/alipay/bank，来自 WalletActivity */
    private HashMap<String, Double> mAmountMap = new HashMap<>();
    /** 提现方式：1 微信，2 支付宝，3 银行卡 */
    private int swType;
    /** 所选方式的余额 */
    private double balance;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cash_value);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        et_amount = (EditText) findViewById(R.id.et_amount);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("提现");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle the map stays empty, so every method shows 0.00 and any withdrawal is
        // refused.
        if (bundle != null && bundle.getSerializable("amount") != null) {
            mAmountMap = (HashMap<String, Double>) bundle.getSerializable("amount");
        }
        // Uses tv_balance, so initView must already have run.
        selectType(1);
    }

    @Override
    protected void initEvent() {
        btn_confirm.setOnClickListener(this);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_weixin:
                        selectType(1);
                        break;
                    case R.id.rb_alipay:
                        selectType(2);
                        break;
                    case R.id.rb_bank:
                        selectType(3);
                        break;
                }
            }
        });
    }

    /**
     * 选择提现方式，显示该方式的余额
     */
    private void selectType(int type) {
        swType = type;
        // Any type other than 1 or 2 maps to "bank", and a missing key gives a balance of 0. For
        // example, {weixin=12.5} with type 1 shows 12.50.
        String key = type == 1 ? "weixin" : type == 2 ? "alipay" : "bank";
        Double amount = mAmountMap.get(key);
        balance = amount != null ? amount : 0;
        tv_balance.setText("可提现余额：" + NumberUtil.format2(balance) + "元");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                cashValue();
                break;
        }
    }

    private void cashValue() {
        String swMoney = et_amount.getText().toString().trim();
        if (StringUtil.isEmpty(swMoney)) {
            showToast("请输入提现金额");
            return;
        }
        double money = 0;
        try {
            money = Double.parseDouble(swMoney);
        } catch (NumberFormatException e) {
            // 如只输入了 "."，按 0 处理
        }
        if (money <= 0) {
            showToast("提现金额必须大于0");
            return;
        }
        // An amount equal to the balance is allowed; only larger amounts are refused.
        if (money > balance) {
            showToast("提现金额不能大于余额");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("swType", "" + swType);
        // The trimmed text is sent as typed, not the parsed number, so "5.0" goes out as "5.0".
        params.put("swMoney", swMoney);
        post(REQUEST_CASH_VALUE, Constant.URL_CASH_VALUE, params);
        showProgressDialog("");
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_CASH_VALUE:
                // returnStr is shown in both outcomes, so the server's message serves as the
                // success text or the error text.
                showToast(returnStr);
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    Intent mIntent = new Intent();
                    // Lets the caller tell a finished withdrawal from a back press, which leaves
                    // RESULT_CANCELED.
                    mIntent.putExtra("isCash", true);
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }
                break;
        }
    }
}
