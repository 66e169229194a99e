/*
 * Shows a fixed header row followed by one row per DeviceType, so adapter positions are list
 * indices shifted by one. getItemViewType marks position 0 as the header, and onCreateViewHolder
 * inflates a separate layout for it. onBindViewHolder binds only data rows and passes position
 * minus one to ItemHolder.update. Taps on data rows reach the registered listener with the list
 * index, not the adapter position.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvalio.baseframe.picasso.ImageUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.DeviceType;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two type constants only need to differ from each other, since onCreateViewHolder
     * switches on them.
     */
    private final int ITEM_TYPE_FIRST = 9;
    private final int ITEM_TYPE_ITEM = 8;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DeviceType> mList;
    private OnViewClickListener mListener;

    public interface OnViewClickListener{
        void onViewClick(String type,int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, and every later position is a data row.
        return position>0 ? ITEM_TYPE_ITEM : ITEM_TYPE_FIRST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case ITEM_TYPE_FIRST:
                holder = new FirstHolder(mInflater.inflate(R.layout.item_home_first, parent, false));
                break;
            case ITEM_TYPE_ITEM:
                holder = new ItemHolder(mInflater.inflate(R.layout.item_home, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind. With three device types, adapter position 2 binds
        // mList.get(1).
        if(holder instanceof ItemHolder){
            ((ItemHolder) holder).update(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 counts the header, which is shown even when the list is null or empty.
        return mList!=null ? mList.size()+1 : 1;
    }

    public HomeAdapter(Context context,List<DeviceType> list) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }
    public void setOnViewClickListener(OnViewClickListener listener){
        mListener = listener;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        TextView tv_name;
        TextView tv_total;
        TextView tv_count_0;
        TextView tv_count_1;
        public ItemHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
            tv_count_0 = (TextView) itemView.findViewById(R.id.tv_count_0);
            tv_count_1 = (TextView) itemView.findViewById(R.id.tv_count_1);
        }
        public void update(final int position){
            DeviceType item=mList.get(position);
            ImageUtil.loadUrl(mContext,item.image,iv_image);
            tv_name.setText(item.name);
            tv_total.setText(String.format("共%1$d台",item.totalCount));
            // Each text view holds two counts split onto two lines by \n. The labels pair with the
            // format arguments in order, so reordering the arguments changes which label each
            // number gets.
            tv_count_0.setText(String.format("运行%1$d台\n空闲%2$d台",item.yxCount,item.kxCount));
            tv_count_1.setText(String.format("离线%1$d台\n故障%2$d台",item.lxCount,item.gzCount));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is already the list index, shifted down in onBindViewHolder.
                    if(mListener!=null)mListener.onViewClick("item",position);
                }
            });
        }

    }

    /**
     * Holds the static header layout; it has no fields and nothing to update.
     */
    private class FirstHolder extends RecyclerView.ViewHolder {

        public FirstHolder(View view) {
            super(view);
        }
    }

}
