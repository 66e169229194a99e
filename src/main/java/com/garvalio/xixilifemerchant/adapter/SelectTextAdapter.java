/*
 * Shows a list of ItemObj entries as rows with one name each, for pick lists. There is no holder:
 * getView looks up tv_name on every bind, and a recycled row is reused as is with only its text
 * replaced.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.ItemObj;

import java.util.List;

/**
 * 选择列表：每行一个名称
 */
public class SelectTextAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ItemObj> mList;

    public SelectTextAdapter(Context context, List<ItemObj> data) {
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse.
            convertView = mInflater.inflate(R.layout.item_select_text, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(mList.get(position).name);
        return convertView;
    }
}
