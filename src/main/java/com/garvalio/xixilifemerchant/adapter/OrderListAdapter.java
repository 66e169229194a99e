/*
 * Renders a table of CountOrder records whose first row is a column header, using one row layout
 * and one holder for both header and data. getItemCount adds one row for the header.
 * ItemHolder.update writes the column labels at position 0, and elsewhere writes record fields
 * from mList at position minus one.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.CountOrder;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * A null list yields just the header row.
     */
    private List<CountOrder> mList;
    private OnViewClickListener mListener;

    public interface OnViewClickListener{
        void onViewClick(String type,int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so five orders give six rows.
        return mList!=null ? mList.size()+1 : 1;
    }

    public OrderListAdapter(Context context,List<CountOrder> list){
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemHolder){
            ((ItemHolder) holder).update(position);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_type;
        private TextView tv_amount;

        ItemHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        }

        void update(final int position) {
            // Header row: fixed column titles on a transparent background.
            if(position==0){
                tv_name.setText("类型");
                tv_time.setText("时间");
                tv_type.setText("支付方式");
                tv_amount.setText("金额");
                // Both branches set the background and all four texts because holders are recycled
                // between header and data rows. Without this, a reused holder would keep the
                // previous row's colour or labels.
                itemView.setBackgroundColor(ResUtil.getColor(mContext,R.color.transparent));
            }else{
                itemView.setBackgroundColor(ResUtil.getColor(mContext,R.color.white));
                // Skips past the header, so adapter position 1 reads mList.get(0).
                CountOrder item = mList.get(position - 1);
                tv_name.setText(item.name);
                // addTime is in seconds and is scaled to milliseconds in long arithmetic before
                // formatting.
                tv_time.setText(TimeUtil.format(item.addTime * 1000L, "yyyy.MM.dd HH:mm:ss"));
                tv_type.setText(item.payType);
                // The amount is shown as NumberUtil.format2's output with a leading "+" and a
                // trailing currency unit.
                tv_amount.setText("+" + NumberUtil.format2(item.amount) + "元");
            }
        }
    }

    /**
     * Stores the listener for later use. Nothing in this class reads it.
     */
    public void setOnViewClickListener(OnViewClickListener listener){
        mListener = listener;
    }
}
