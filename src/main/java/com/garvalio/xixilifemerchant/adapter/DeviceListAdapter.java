/*
 * Lists devices with a name, a colored status label and a device number line, and reports row taps
 * to an optional listener tagged item. The status label and its color come from the device's
 * numeric state code. The constructor keeps the caller's list by reference, and a null list shows
 * no rows.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.Device;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<Device> mDeviceList;
    private OnViewClickListener mListener;

    public DeviceListAdapter(Context context, List<Device> deviceList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDeviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        return mDeviceList != null ? mDeviceList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_device_list without attaching, leaving attachment to the
        // RecyclerView.
        return new ItemHolder(mInflater.inflate(R.layout.item_device_list, parent, false));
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
        /**
         * tv_right is found but never set during binding.
         */
        private TextView tv_name, tv_state, tv_distance, tv_right;

        ItemHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_right = (TextView) itemView.findViewById(R.id.tv_right);
        }

        void update(final int position){
            final Device item=mDeviceList.get(position);
            // 1 is idle in green, 2 is offline in gray, and 3 and 4 are running in red. 5, 6, 7
            // and any other code, including 0 or a negative value, reach the shared branch and
            // show fault in gray. Every path sets both text and color, so recycled holders never
            // keep an old state.
            switch (item.state){
                case 1:
                    tv_state.setText("（空闲）");
                    tv_state.setTextColor(ResUtil.getColor(mContext,R.color.colorGreen));
                    break;
                case 2:
                    tv_state.setText("（离线）");
                    tv_state.setTextColor(ResUtil.getColor(mContext,R.color.gray_normal));
                    break;
                case 3:
                case 4:
                    tv_state.setText("（运行中）");
                    tv_state.setTextColor(ResUtil.getColor(mContext,R.color.colorRed));
                    break;
                case 5:
                case 6:
                case 7:
                default:
                    tv_state.setText("（故障）");
                    tv_state.setTextColor(ResUtil.getColor(mContext,R.color.gray_normal));
                    break;
            }
            tv_name.setText(item.name);
            // String concatenation turns NO into text, whatever its type, after the fixed prefix.
            tv_distance.setText("设备编号："+item.NO);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from bind time and goes out with the tag item.
                    if (mListener!=null) mListener.onViewClick("item",position);
                }
            });
        }
    }
}
