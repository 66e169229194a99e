/*
 * Holds one device category with its icon, status, parent category, creation and update times and
 * device counts. parseJson, which the constructor calls, copies all of these from a JSON object; a
 * null object leaves every field at its default.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class DeviceType extends ItemObj
{
    /**
     * 设备类型图标
     */
    public String image;
    /**
     * 创建时间
     */
    public long addTime;
    /**
     * 更新时间
     */
    public long updateTime;
    /**
     * 状态
     */
    public int status;
    /**
     * 父类
     */
    public int cate;
    /**
     * 设备总数量
     */
    public int totalCount;
    /**
     * 空闲数量
     */
    public int kxCount;
    public int yxCount;
    public int lxCount;
    /**
     * 故障数量
     */
    public int gzCount;

    public DeviceType(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "dcId");
            status = JSONTools.getInt(json, "dcStatus");
            // cate comes from dCate, the same key that CountDevice reads into its id.
            cate = JSONTools.getInt(json, "dCate");
            name = JSONTools.getString(json, "dcName");
            image = JSONTools.getString(json, "dcImg");
            addTime = JSONTools.getLong(json, "dcAddTime");
            updateTime = JSONTools.getLong(json, "dcUpdateTime");
            // The count keys total_num, kx, yx, lx and gz are the ones DeviceSchool also reads, so
            // both classes fill matching count fields from keys of the same names.
            totalCount = JSONTools.getInt(json, "total_num");
            kxCount = JSONTools.getInt(json, "kx");
            yxCount = JSONTools.getInt(json, "yx");
            lxCount = JSONTools.getInt(json, "lx");
            gzCount = JSONTools.getInt(json, "gz");
        }
    }
}
