/*
 * Holds the order count and total amount for one entry keyed by sId and sName, filled by parseJson
 * through the constructor; a null object leaves id and number at 0, amount at 0.0 and name null.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class CountFloor extends ItemObj
{
    /**
     * 订单数目
     */
    public int number;
    /**
     * 总金额
     */
    public double amount;

    public CountFloor(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "sId");
            name = JSONTools.getString(json, "sName");
            number = JSONTools.getInt(json, "num");
            amount = JSONTools.getDouble(json, "oCountMoney");
        }
    }
}
