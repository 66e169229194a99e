/*
 * Holds the order count and total amount for one school, keyed by schoolId and school_name;
 * parseJson, called from the constructor, copies the four keys and does nothing for a null object.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class CountSchool extends ItemObj
{
    /**
     * 订单数目
     */
    public int number;
    /**
     * 总金额
     */
    public double amount;

    public CountSchool(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "schoolId");
            name = JSONTools.getString(json, "school_name");
            number = JSONTools.getInt(json, "num");
            amount = JSONTools.getDouble(json, "oCountMoney");
        }
    }
}
