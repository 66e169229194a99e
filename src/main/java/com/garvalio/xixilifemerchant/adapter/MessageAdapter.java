/*
 * Lists messages of a single kind chosen at construction: viewType VIEW_TYPE_ORDER shows MsgOrder
 * rows, and any other value shows MsgSystem rows. getItemViewType returns the same type for every
 * position, so onCreateViewHolder always builds one holder class. onBindViewHolder dispatches to
 * that holder's update, which casts each list element to the matching bean. Rows show a title, a
 * date, content and an unread marker. A tap is reported to the registered listener as "msg_system"
 * or "msg_order" with the row position.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.ItemObj;
import com.garvalio.xixilifemerchant.bean.MsgOrder;
import com.garvalio.xixilifemerchant.bean.MsgSystem;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so callers can pass one of them as the constructor's viewType.
     */
    public static final int VIEW_TYPE_SYSTEM=5;
    public static final int VIEW_TYPE_ORDER=6;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Elements must be MsgSystem for the system type and MsgOrder for the order type, or the cast
     * in update throws ClassCastException. A null list gives zero rows.
     */
    private List<? extends ItemObj> mList;
    private OnItemClickListener mListener;
    /**
     * Fixed for the adapter's lifetime, since nothing reassigns it after construction.
     */
    private int mViewType;

    public interface OnItemClickListener{
        void onItemClick(String type, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public MessageAdapter(Context context,List<? extends ItemObj> list, int viewType){
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mViewType = viewType;
    }

    @Override
    public int getItemCount() {
        return mList!=null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored. Any viewType other than VIEW_TYPE_ORDER (for example 0 or 7)
        // falls back to VIEW_TYPE_SYSTEM, so onCreateViewHolder only ever receives one of its two
        // cases.
        return mViewType==VIEW_TYPE_ORDER ? mViewType : VIEW_TYPE_SYSTEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case VIEW_TYPE_SYSTEM:
                holder = new SystemHolder(mInflater.inflate(R.layout.item_message_system,parent,false));
                break;
            case VIEW_TYPE_ORDER:
                holder = new OrderHolder(mInflater.inflate(R.layout.item_message_order,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SystemHolder){
            ((SystemHolder) holder).update(position);
        }else if(holder instanceof OrderHolder){
            ((OrderHolder) holder).update(position);
        }
    }

    private class SystemHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;
        private ImageView iv_image;

        SystemHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }

        void update(final int position) {
            // Adds top spacing (20 pixels) above the first row only, and resets it on a recycled
            // holder bound at another position. setPadding also sets left, right and bottom to 0,
            // replacing any padding from the layout.
            itemView.setPadding(0,position==0?20:0,0,0);
            MsgSystem item= (MsgSystem)mList.get(position);
            tv_title.setText(item.name);
            tv_content.setText(item.content);
            // time is treated as seconds and scaled to milliseconds. The long literal makes the
            // product long, so a value of 1,700,000,000 becomes 1,700,000,000,000 instead of
            // wrapping in int arithmetic.
            tv_time.setText(TimeUtil.format(item.time*1000L,"yyyy.MM.dd"));
            // The unread marker is shown while isRead is false.
            iv_image.setVisibility(item.isRead?View.GONE:View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null)mListener.onItemClick("msg_system",position);
                }
            });
        }
    }

    private class OrderHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;
        private ImageView iv_image;

        OrderHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }

        void update(final int position) {
            // Same first-row spacing, and the same reset on recycled holders, as SystemHolder.
            itemView.setPadding(0,position==0?20:0,0,0);
            MsgOrder item = (MsgOrder) mList.get(position);
            tv_title.setText(item.name);
            // Seconds are scaled to milliseconds as for system messages, but this format includes
            // the time of day.
            tv_time.setText(TimeUtil.format(item.addTime * 1000L, "yyyy.MM.dd HH:mm:ss"));
            iv_image.setVisibility(item.isRead ? View.GONE : View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // address and deviceName are appended with no separator between them.
            builder.append("设备名：").append(item.address).append(item.deviceName);
            builder.append("\n订单号：").append(item.NO);
            // For a checked order, the unread marker is hidden even when isRead is false,
            // overriding the visibility set above. A payment line is added only for an amount
            // above zero: payMoney 12.5 adds a third line with NumberUtil.format2(12.5), while 0
            // adds none.
            if(item.check){
                iv_image.setVisibility(View.GONE);
                if(item.payMoney > 0f){
                    builder.append("\n支付金额：").append(NumberUtil.format2(item.payMoney));
                }
            }
            tv_content.setText(builder.toString());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag differs from the one on system rows, which lets a single listener
                    // tell the two lists apart.
                    if(mListener!=null)mListener.onItemClick("msg_order",position);
                }
            });
        }
    }

}
