/*
 * Holds one user recharge record: user name, pay status, paid flag, amount and time, read from a
 * JSON object by parseJson through the constructor; a null object leaves the fields unset.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class RechargeOrder extends ItemObj
{
    /**
     * 用户名
     */
    public String name;
    /**
     * 充值状态
     */
    public String payStatus;
    /**
     * 是否支付
     */
    public String isPay;
    /**
     * 充值金额
     */
    public double amount;
    /**
     * 添加时间
     */
    public long addTime;

    public RechargeOrder(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            name = JSONTools.getString(json, "uUserName");
            // payStatus and isPay keep the raw strings from pay_status and urIsPay; nothing here
            // converts them to numbers or booleans.
            payStatus = JSONTools.getString(json, "pay_status");
            isPay = JSONTools.getString(json, "urIsPay");
            amount = JSONTools.getDouble(json, "urMoney");
            addTime = JSONTools.getLong(json, "urAddTime");
        }
    }
}
