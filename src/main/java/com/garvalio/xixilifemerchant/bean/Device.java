/*
 * Describes one device with its location, type, state and reservation data, plus the list of goods
 * it offers, all read from one JSON object. parseJson fills the scalar fields first and then
 * rebuilds the goods list, turning each element of the goods array into a DeviceGood. The list is
 * created on the first parse and cleared on later ones, so a reparsed device holds only the newest
 * goods.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Device extends ItemObj
{
    /**
     * 编号
     */
    public String NO;
    /**
     * 设备类型
     */
    public String type;
    /**
     * 类型图标
     */
    public String typeImage;
    /**
     * 地址
     */
    public String address;
    /**
     * 距离
     */
    public float distance;
    /**
     * 业务票ID
     */
    public int serviceID;
    /**
     * 预定截止时间
     */
    public long endTime;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 状态
     */
    public int state;

    /**
     * This id is a String, so dId is read with getString. It is separate from the int id inherited
     * from ItemObj, which parseJson leaves untouched.
     */
    public String id;
    /**
     * 商品列表
     */
    private List<DeviceGood> mGoodList;

    public Device(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getString(json, "dId");
            state = JSONTools.getInt(json, "dState");
            // uaServerId is read here with an extra -1 argument, while MsgOrder reads the same key
            // without one.
            serviceID = JSONTools.getInt(json, "uaServerId", -1);
            NO = JSONTools.getString(json, "dNum");
            name = JSONTools.getString(json, "dName");
            type = JSONTools.getString(json, "dcName");
            typeImage = JSONTools.getString(json, "dcImg");
            // address takes the sName key, the same key that DeviceSchool and Coupon read into
            // other fields.
            address = JSONTools.getString(json, "sName");
            distance = JSONTools.getFloat(json, "distance");
            longitude = JSONTools.getDouble(json, "sLng");
            latitude = JSONTools.getDouble(json, "sLat");
            endTime = JSONTools.getLong(json, "dHoldEnding");
            if (mGoodList == null) {
                mGoodList = new ArrayList<>();
            }
            mGoodList.clear();
            JSONArray goodsArray = JSONTools.getJSONArray(json, "goods");
            for (int i = 0; i < goodsArray.length(); i++) {
                mGoodList.add(new DeviceGood(JSONTools.getJSONObject(goodsArray, i)));
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show in this device, and the
     * next parseJson clears them.
     */
    public List<DeviceGood> getGoodList()
    {
        return mGoodList;
    }

    public void setGoodList(List<DeviceGood> goodList)
    {
        mGoodList = goodList;
    }
}
