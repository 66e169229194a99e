/*
 * Adds nothing to SelectTextAdapter: schools are shown as the same one-name ItemObj rows.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;

import com.garvalio.xixilifemerchant.bean.ItemObj;

import java.util.List;

/**
 * 选择学校：与 SelectTextAdapter 相同的行
 */
public class SelectSchoolAdapter extends SelectTextAdapter {

    public SelectSchoolAdapter(Context context, List<ItemObj> data) {
        super(context, data);
    }
}
