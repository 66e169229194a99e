/*
 * Binds a list of DeviceSchool records to RecyclerView rows, one row per record, each showing a
 * name, a distance, a total device count and four per-state counts. Each row's holder fills its
 * views in update. A tap on a row goes to the listener set through setOnViewClickListener, tagged
 * "item" with the row's position.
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
import com.garvalio.xixilifemerchant.bean.DeviceSchool;

import java.util.List;

public class DeviceSchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is held by reference, so the caller must notify the adapter after changing it. A
     * null list gives zero rows instead of an exception in getItemCount.
     */
    private List<DeviceSchool> mDeviceList;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private OnViewClickListener mListener;

    public interface OnViewClickListener {
        /**
         * type tags the tapped element ("item" for a whole row), and position is the adapter
         * position captured when the row was bound.
         */
        void onViewClick(String type, int position);
    }

    @Override
    public int getItemCount() {
        return mDeviceList!=null ? mDeviceList.size() : 0;
    }

    public DeviceSchoolAdapter(Context context,List<DeviceSchool> data){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDeviceList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_device_school,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ItemHolder is ever created, so the check just guards the cast.
        if(holder instanceof  ItemHolder){
            ((ItemHolder) holder).update(position);
        }
    }
    public void setOnViewClickListener(OnViewClickListener listener){
        mListener = listener;
    }

    /**
     * Non-static inner class, so update can read the adapter's list and listener directly.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_distance;
        private TextView tv_right;
        private TextView tv_state_0;
        private TextView tv_state_1;
        private TextView tv_state_2;
        private TextView tv_state_3;
        ItemHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_right = (TextView) itemView.findViewById(R.id.tv_right);
            tv_state_0 = (TextView) itemView.findViewById(R.id.tv_state_0);
            tv_state_1 = (TextView) itemView.findViewById(R.id.tv_state_1);
            tv_state_2 = (TextView) itemView.findViewById(R.id.tv_state_2);
            tv_state_3 = (TextView) itemView.findViewById(R.id.tv_state_3);
        }
        void update(final int position){
            DeviceSchool item=mDeviceList.get(position);
            tv_name.setText(item.name);
            // Distances above 1000 switch to kilometres. For example, 1500.0 passes 1.5 to
            // NumberUtil.format2 and appends "km", while 850.7 is truncated by the int cast to
            // "850m". Exactly 1000.0 stays "1000m" because the test is strict.
            tv_distance.setText(item.distance>1000.0 ? NumberUtil.format2(item.distance/1000.0)+"km" : (int)item.distance+"m");
            // Set visible on every bind, whatever its state in the inflated layout.
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(item.totalCount+"台设备");
            // Each of the four count fields goes into its own labelled text. %1$d needs an integer
            // argument, otherwise String.format throws IllegalFormatConversionException.
            tv_state_0.setText(String.format("空闲中%1$d台",item.kxCount));
            tv_state_1.setText(String.format("运行中%1$d台",item.yxCount));
            tv_state_2.setText(String.format("离线%1$d台",item.lxCount));
            tv_state_3.setText(String.format("故障%1$d台",item.gzCount));
            // A new listener replaces the previous one on each bind, so a recycled holder reports
            // the position it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null)mListener.onViewClick("item",position);
                }
            });
        }
    }
}
