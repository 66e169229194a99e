/*
 * Holds one system notice with id, status, read flag, title, content and time, copied from JSON by
 * parseJson, which the constructor calls.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class MsgSystem extends ItemObj
{
    /**
     * 状态
     */
    public int status;
    /**
     * 是否查看
     */
    public boolean isRead;
    /**
     * 内容
     */
    public String content;
    /**
     * 添加时间
     */
    public long time;

    public MsgSystem(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "nId");
            status = JSONTools.getInt(json, "nStatus");
            // Unlike the other keys here, is_read has no n prefix, and it is read with an explicit
            // false argument.
            isRead = JSONTools.getBoolean(json, "is_read", false);
            name = JSONTools.getString(json, "nTitle");
            content = JSONTools.getString(json, "nContext");
            time = JSONTools.getInt(json, "nAddTime");
        }
    }
}
