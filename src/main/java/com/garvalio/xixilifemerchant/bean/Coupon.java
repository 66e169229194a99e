/*
 * Holds one coupon as read from JSON: id, title, school name, text, state, a count and the usable
 * time window. The constructor passes the object to parseJson, which reads the cs-prefixed keys
 * plus sName and get_num; a null object leaves every field at its default.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class Coupon extends ItemObj
{
    /**
     * 学校名字
     */
    public String schoolName;
    /**
     * 内容
     */
    public String context;
    /**
     * 优惠券状态
     */
    public int state;
    /**
     * 优惠券数量
     */
    public int count;
    /**
     * Start and end of the usable period, read from csUseBeginTime and csUseEndTime.
     */
    public long beginTime;
    public long endTime;

    public Coupon(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "csId");
            name = JSONTools.getString(json, "csTitle");
            schoolName = JSONTools.getString(json, "sName");
            context = JSONTools.getString(json, "csContext");
            state = JSONTools.getInt(json, "csState");
            // count comes from get_num, which is the one key here without a cs or s prefix.
            count = JSONTools.getInt(json, "get_num");
            beginTime = JSONTools.getLong(json, "csUseBeginTime");
            endTime = JSONTools.getLong(json, "csUseEndTime");
        }
    }
}
