/*
 * Holds the merchant's account profile: phone, name, head image, payout accounts and balance, read
 * from a JSON object. Unlike the other beans, it does not extend ItemObj; it implements
 * Serializable itself, so it has no id, value or check fields. The constructor hands the object to
 * parseJson, which can be called again to overwrite the fields with newer data.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import java.io.Serializable;

import org.json.JSONObject;

public class MerchantInfo implements Serializable
{
    /**
     * 手机号
     */
    public String phone;
    /**
     * 名字
     */
    public String name;
    /**
     * 头像
     */
    public String headImage;
    /**
     * 银行账户
     */
    public String bankAccount;
    /**
     * 微信
     */
    public String WeiXin;
    /**
     * 支付宝
     */
    public String Alipay;
    /**
     * 账户余额
     */
    public double money;

    public MerchantInfo(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            phone = JSONTools.getString(json, "sPhone");
            name = JSONTools.getString(json, "sUserName");
            headImage = JSONTools.getString(json, "HeadImg");
            bankAccount = JSONTools.getString(json, "sBankAccount");
            WeiXin = JSONTools.getString(json, "sWeiXin");
            Alipay = JSONTools.getString(json, "sAlipay");
            money = JSONTools.getDouble(json, "money");
        }
    }
}
