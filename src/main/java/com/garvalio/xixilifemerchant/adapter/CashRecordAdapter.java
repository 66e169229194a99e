/*
 * ListView adapter for withdrawal records. getView reuses rows through a ViewHolder stored in each
 * view's tag. The holder's update maps the numeric type and state codes to labels and state colors
 * and formats the timestamp. The list is the caller's own instance, so changes the caller makes
 * appear after notifyDataSetChanged.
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
import com.garvalio.xixilifemerchant.bean.CashRecord;

import java.util.List;

/**
 * 提现记录：金额、方式、状态、时间
 */
public class CashRecordAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CashRecord> mList;

    public CashRecordAdapter(Context context, List<CashRecord> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place in the list rather than
        // the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, which skips the findViewById
        // lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_cash_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.update(position);
        return convertView;
    }

    /**
     * Non-static, so update can read the adapter's mList and mContext.
     */
    class ViewHolder {
        TextView tv_amount, tv_type, tv_state, tv_time;

        ViewHolder(View view) {
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }

        /**
         * Runs on every getView, so each field is rewritten for the row. The time multiplies
         * addTime by 1000L, which makes the product long, so 1,500,000,000 seconds becomes
         * 1,500,000,000,000 ms without int overflow.
         */
        void update(int position) {
            CashRecord item = mList.get(position);
            // Two decimals plus the currency suffix, e.g. 8 becomes "8.00元".
            tv_amount.setText(NumberUtil.format2(item.amount) + "元");
            // swType：1 微信，2 支付宝，3 银行卡
            switch (item.type) {
                case 1:
                    tv_type.setText("微信");
                    break;
                case 2:
                    tv_type.setText("支付宝");
                    break;
                case 3:
                    tv_type.setText("银行卡");
                    break;
                default:
                    // An unknown code clears the text so a recycled row does not keep an old
                    // label.
                    tv_type.setText("");
                    break;
            }
            // swState：0 审核中，1 已到账，2 已拒绝
            switch (item.state) {
                case 0:
                    tv_state.setText("审核中");
                    tv_state.setTextColor(ResUtil.getColor(mContext, R.color.colorGreen));
                    break;
                case 1:
                    tv_state.setText("已到账");
                    tv_state.setTextColor(ResUtil.getColor(mContext, R.color.colorBlue));
                    break;
                case 2:
                    tv_state.setText("已拒绝");
                    tv_state.setTextColor(ResUtil.getColor(mContext, R.color.colorRed));
                    break;
                default:
                    tv_state.setText("");
                    break;
            }
            // swAddTime 为秒
            tv_time.setText(TimeUtil.format(item.addTime * 1000L, "yyyy-MM-dd HH:mm"));
        }
    }
}
