/*
 * Holds one order notification: title, read flag, user, device, order number, amounts and times,
 * read from a JSON object. The constructor passes the object to parseJson, which copies each key
 * into its field and does nothing for null.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class MsgOrder extends ItemObj
{
    public boolean isRead;
    public int userID;
    public String username;
    public int serviceID;
    public String deviceID;
    public String deviceName;
    public String address;
    public String NO;
    public float payMoney;
    public float refundMoney;
    public long addTime;
    public long startTime;

    public MsgOrder(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "noId");
            name = JSONTools.getString(json, "noTitle");
            // isRead is read with an explicit false argument, as MsgSystem does for its own read
            // flag.
            isRead = JSONTools.getBoolean(json, "noIsReadServer", false);
            // uaServerId is read without the -1 argument that Device passes for the same key.
            serviceID = JSONTools.getInt(json, "uaServerId");
            userID = JSONTools.getInt(json, "uId");
            username = JSONTools.getString(json, "uUserName");
            // deviceID stays a String, matching the String id that Device reads from the same dId
            // key.
            deviceID = JSONTools.getString(json, "dId");
            NO = JSONTools.getString(json, "oSn");
            deviceName = JSONTools.getString(json, "noDeviceName");
            address = JSONTools.getString(json, "noSname");
            payMoney = JSONTools.getFloat(json, "oPayMoney");
            refundMoney = JSONTools.getFloat(json, "oRefundMoney");
            addTime = JSONTools.getLong(json, "noAddTime");
            startTime = JSONTools.getLong(json, "oStartTime");
        }
    }
}
