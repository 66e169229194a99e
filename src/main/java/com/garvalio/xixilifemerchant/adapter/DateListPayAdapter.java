/*
 * Binds one row's list of CountPay entries, each showing a name, a two-place formatted amount and
 * a count. A tap on the count area is reported by entry index to an optional listener, which
 * DateListAdapter supplies so it can add the outer row index.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.CountPay;

import java.util.List;

public class DateListPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<CountPay> mList;
    private OnViewClickListener mListener;

    public DateListPayAdapter(Context context, List<CountPay> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Hands off to the base class, which returns the same type for every position, so one
        // holder kind serves all rows.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null payment list shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every entry uses item_count_date_item_pay.
        return new ItemHolder(mInflater.inflate(R.layout.item_count_date_item_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder)
            ((ItemHolder) holder).update(position);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.mListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(String str, int position);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_amount, tv_number;
        private LinearLayout ll_number;

        ItemHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            ll_number = (LinearLayout) view.findViewById(R.id.ll_number);
        }

        /**
         * position is the index within this row's payment list. The outer adapter passes the row
         * index on beside it.
         */
        void update(final int position) {
            final CountPay item = mList.get(position);
            tv_name.setText(item.name);
            tv_amount.setText(NumberUtil.format2(item.amount));
            // Concatenating with an empty string turns the count into text.
            tv_number.setText(item.number + "");

            // Only the count area takes taps, not the whole row. The tag order_num and the inner
            // index go to the listener, if one is set.
            ll_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) mListener.onViewClick("order_num", position);
                }
            });
        }
    }
}
