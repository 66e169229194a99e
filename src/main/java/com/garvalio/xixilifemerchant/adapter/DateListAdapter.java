/*
 * Shows one row per CountDevice, with a name, a formatted total and a nested list of that row's
 * payment entries drawn by DateListPayAdapter. A tap in a nested list reaches this adapter's
 * listener with three values: the tag from the inner adapter, the outer row index and the inner
 * entry index.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.CountDevice;

import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<CountDevice> mList;
    /**
     * This listener takes three values, where the other adapters' listeners take two, because each
     * tap also carries the inner entry index.
     */
    private OnViewClickListener mListener;

    public DateListAdapter(Context context, List<CountDevice> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_count_date, parent, false));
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
        void onViewClick(String str, int position, int child);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_total;
        /**
         * The inner list of this row's payments. It gets its linear layout manager once, here in
         * the holder's constructor, and is reused on every bind.
         */
        private RecyclerView rv_pay;

        ItemHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            rv_pay = (RecyclerView) view.findViewById(R.id.rv_pay);

            rv_pay.setLayoutManager(new LinearLayoutManager(mContext));
            // With nested scrolling off, the inner list does not join the outer list's scroll
            // gestures, and the outer list scrolls as one.
            rv_pay.setNestedScrollingEnabled(false);
        }

        void update(final int position) {
            // Only the first row gets the extra top and bottom padding of 10 and 20 px; a recycled
            // holder bound at another position gets none.
            itemView.setPadding(0, position == 0 ? 10 : 0, 0, position == 0 ? 20 : 0);

            // A position out of range makes get throw, so the bound position must match the
            // current list.
            CountDevice item = mList.get(position);
            tv_name.setText(item.name);
            tv_total.setText(NumberUtil.format2(item.totalCount));

            // A new inner adapter is built on each bind from this item's payment list, so the
            // inner rows always match the bound item. The cost is one new adapter per bind.
            DateListPayAdapter mAdapter = new DateListPayAdapter(mContext, item.getPayList());
            rv_pay.setAdapter(mAdapter);
            mAdapter.setOnViewClickListener(new DateListPayAdapter.OnViewClickListener() {
                @Override
                public void onViewClick(String str, int child) {
                    // The outer position captured at bind time is forwarded beside the inner child
                    // index.
                    if (mListener != null)
                        mListener.onViewClick(str, position, child);
                }
            });
        }
    }
}
