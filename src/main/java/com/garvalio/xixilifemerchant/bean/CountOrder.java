/*
 * Holds one counted order entry with a pay type, amount and time, read from a JSON object by
 * parseJson, which the constructor calls.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class CountOrder extends ItemObj
{
    /**
     * 支付方式
     */
    public String payType;
    /**
     * 总金额
     */
    public double amount;
    /**
     * 添加时间
     */
    public long addTime;

    public CountOrder(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            // The JSON key name goes into payType, while the inherited name field takes dgName
            // instead.
            name = JSONTools.getString(json, "dgName");
            payType = JSONTools.getString(json, "name");
            amount = JSONTools.getDouble(json, "oCountMoney");
            addTime = JSONTools.getLong(json, "oAddTime");
        }
    }
}
