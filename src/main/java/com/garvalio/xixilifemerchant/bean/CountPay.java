/*
 * Holds one payment-method line with its amount and order count; CountDevice builds one for each
 * element of its child array by calling this constructor.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class CountPay extends ItemObj
{
    /**
     * 支付方式
     */
    public String type;
    /**
     * 总金额
     */
    public double amount;
    /**
     * 订单数目
     */
    public int number;

    public CountPay(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            // type comes from oPayWay and is kept separate from name, which comes from the key
            // name.
            type = JSONTools.getString(json, "oPayWay");
            name = JSONTools.getString(json, "name");
            number = JSONTools.getInt(json, "num");
            amount = JSONTools.getDouble(json, "oCountMoney");
        }
    }
}
