/*
 * Holds one item offered by a device: id, state, name, text, image, a time value and a price, read
 * from a JSON object. Device builds one for each element of its goods array by calling this
 * constructor, which hands the object to parseJson.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class DeviceGood extends ItemObj
{
    /**
     * 商品图片
     */
    public String image;
    /**
     * 商品描述
     */
    public String content;
    /**
     * 价格
     */
    public float price;
    /**
     * 出货时间
     */
    public int time;
    /**
     * 设备商品状态
     */
    public int state;

    public DeviceGood(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "dgId");
            // state comes from dgStateNO, while name, time and price come from dcg-prefixed keys.
            state = JSONTools.getInt(json, "dgStateNO");
            name = JSONTools.getString(json, "dcgName");
            content = JSONTools.getString(json, "dgContext");
            image = JSONTools.getString(json, "dgImg");
            time = JSONTools.getInt(json, "dcgTunTime");
            price = JSONTools.getFloat(json, "dcgMoney");
        }
    }
}
