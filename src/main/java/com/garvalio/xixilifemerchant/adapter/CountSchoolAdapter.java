/*
 * Binds a list of CountSchool records to rows with a name, a two-place formatted amount and a
 * count, and passes row taps to one optional listener. The list given to the constructor is kept
 * by reference, so the caller's later changes appear after the adapter is notified.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.CountSchool;

import java.util.List;

public class CountSchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<CountSchool> mList;
    private OnViewClickListener mListener;

    public CountSchoolAdapter(Context context, List<CountSchool> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, so the RecyclerView decides when the row is
        // added.
        return new ItemHolder(mInflater.inflate(R.layout.item_count_school, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made here is an ItemHolder, so each row is bound.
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

        ItemHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
        }

        /**
         * The texts are rewritten on every bind, so nothing stale survives recycling.
         */
        void update(final int position) {
            CountSchool item = mList.get(position);
            tv_name.setText(item.name);
            tv_amount.setText(NumberUtil.format2(item.amount));
            // Concatenating with an empty string turns the count into text for setText.
            tv_number.setText(item.number + "");

            // The position is captured when the row is bound and sent with the tag order_num, only
            // if a listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) mListener.onViewClick("order_num", position);
                }
            });
        }
    }
}
