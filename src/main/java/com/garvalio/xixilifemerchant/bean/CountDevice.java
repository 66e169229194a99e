/*
 * Holds the total amount for one device category together with a breakdown by payment method, read
 * from a JSON object. parseJson sets id, name and total from top-level keys. It then rebuilds the
 * pay list by turning each element of the child array into a CountPay, so the total and its
 * breakdown come from the same response.
 */
package com.garvalio.xixilifemerchant.bean;

import com.garvalio.baseframe.utils.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountDevice extends ItemObj
{
    /**
     * 总金额
     */
    public double totalCount;
    /**
     * 付款方式
     */
    private List<CountPay> mPayList;

    public CountDevice(JSONObject json)
    {
        parseJson(json);
    }

    public void parseJson(JSONObject json)
    {
        if (json != null) {
            id = JSONTools.getInt(json, "dCate");
            name = JSONTools.getString(json, "dcName");
            totalCount = JSONTools.getDouble(json, "oCountMoney");
            // The list is created once and cleared on each call, so a second parseJson replaces
            // the old breakdown instead of appending to it. A list passed in through setPayList is
            // cleared and refilled in place.
            if (mPayList == null) {
                mPayList = new ArrayList<>();
            }
            mPayList.clear();
            JSONArray childArray = JSONTools.getJSONArray(json, "child");
            // Elements are added in array order, so the breakdown keeps the order the JSON gave.
            for (int i = 0; i < childArray.length(); i++) {
                mPayList.add(new CountPay(JSONTools.getJSONObject(childArray, i)));
            }

        }
    }

    public List<CountPay> getPayList()
    {
        return mPayList;
    }

    public void setPayList(List<CountPay> payList)
    {
        mPayList = payList;
    }
}
