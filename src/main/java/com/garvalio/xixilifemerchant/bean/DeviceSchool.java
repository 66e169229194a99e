/*
 * Holds device counts for one school, a total plus per-state counts, along with its name and
 * distance, read from JSON by parseJson through the constructor.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class DeviceSchool extends ItemObj
{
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
    /**
     * 距离
     */
    public double distance;

    public DeviceSchool(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "schoolId");
            // When the schoolId read yields 0, sId is read instead, so JSON carrying either key
            // fills id. For example, schoolId 0 with sId 12 gives id 12, while schoolId 5 leaves
            // sId unread.
            if (id == 0) {
                id = JSONTools.getInt(json, "sId");
            }
            totalCount = JSONTools.getInt(json, "total_num");
            kxCount = JSONTools.getInt(json, "kx");
            yxCount = JSONTools.getInt(json, "yx");
            lxCount = JSONTools.getInt(json, "lx");
            gzCount = JSONTools.getInt(json, "gz");
            name = JSONTools.getString(json, "sName");
            distance = JSONTools.getDouble(json, "distance");
        }
    }
}
