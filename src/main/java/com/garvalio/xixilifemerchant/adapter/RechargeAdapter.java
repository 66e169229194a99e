/*
 * Binds recharge orders to list rows, one RechargeOrder per row, showing the user's name, the
 * amount, the time and the pay status. getView inflates item_recharge only when no recycled view
 * is given and stores a ViewHolder as the view's tag. Later calls reuse the TextViews looked up
 * there, and ViewHolder.update only rewrites their text and color for the new position. The list
 * passed to the constructor is kept as given and read again on every bind, so changes to it show
 * on the next redraw.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.RechargeOrder;

import java.util.List;

/**
 * 充值记录：用户、金额、时间、支付状态
 */
public class RechargeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RechargeOrder> mList;

    public RechargeAdapter(Context context, List<RechargeOrder> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating against parent with attach set to false gives the row the parent's layout
            // params and leaves adding the view to the list.
            convertView = mInflater.inflate(R.layout.item_recharge, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.update(position);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_amount, tv_time, tv_state;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
        }

        void update(int position) {
            RechargeOrder item = mList.get(position);
            tv_name.setText(item.name);
            tv_amount.setText(NumberUtil.format2(item.amount) + "元");
            // urAddTime 为秒
            tv_time.setText(TimeUtil.format(item.addTime * 1000L, "yyyy-MM-dd HH:mm"));
            // pay_status 是服务器给的文字，urIsPay 为 1 表示已支付
            tv_state.setText(item.payStatus);
            // isPay is compared as the string "1", so null or any other value, such as "0", gives
            // red.
            tv_state.setTextColor(ResUtil.getColor(mContext, "1".equals(item.isPay) ? R.color.colorGreen : R.color.colorRed));
        }
    }
}
