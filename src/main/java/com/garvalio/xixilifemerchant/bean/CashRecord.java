/*
 * Holds one cash withdrawal request built from a JSON object. The constructor hands the object to
 * parseJson, which copies name and the sw-prefixed keys into the public fields; a null object
 * leaves every field at its Java default.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class CashRecord extends ItemObj
{
    /**
     * 申请状态
     */
    public int state;
    /**
     * 申请类型
     */
    public int type;
    /**
     * 提现金额
     */
    public double amount;
    /**
     * 申请时间
     */
    public long addTime;

    public CashRecord(JSONObject json)
    {
        parseJson(json);
    }

    /**
     * This can be called again on an existing record, and each key it reads overwrites its field,
     * so a reused object shows the latest JSON.
     */
    public void parseJson(JSONObject json)
    {
        if (json != null) {
            name = JSONTools.getString(json, "name");
            state = JSONTools.getInt(json, "swState");
            type = JSONTools.getInt(json, "swType");
            amount = JSONTools.getDouble(json, "swMoney");
            addTime = JSONTools.getLong(json, "swAddTime");
        }
    }
}
