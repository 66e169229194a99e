/*
 * Lists coupon campaigns. Each row shows a name, a school, a claim count, a date range, a
 * description and a review state, and row taps go to an optional listener tagged item. The state
 * code picks the state label, its color, and whether the claim count is shown. A section title
 * appears above the first row only.
 */
package com.garvalio.xixilifemerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.Coupon;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<Coupon> mList;
    /**
     * Typed as CountSchoolAdapter's listener interface, which is also what setOnViewClickListener
     * accepts. The OnViewClickListener declared in this class is a separate type.
     */
    private CountSchoolAdapter.OnViewClickListener mListener;

    public CouponAdapter(Context context, List<Coupon> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder)
            ((ItemHolder) holder).update(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts when rows are inserted or removed above it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having no rows.
        return mList != null ? mList.size() : 0;
    }

    public void setOnViewClickListener(CountSchoolAdapter.OnViewClickListener listener) {
        this.mListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(String str, int position);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_name, tv_state, tv_school, tv_number, tv_time, tv_content;

        ItemHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_school = (TextView) view.findViewById(R.id.tv_school);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }

        void update(final int position) {
            Coupon item = mList.get(position);
            // Both branches set visibility, so a holder that once showed row 0 drops the title
            // when rebound at another position.
            tv_title.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            tv_name.setText(item.name);
            tv_school.setText(item.schoolName);
            // Html.fromHtml colors only the count inside the fixed text around it. A count of 5
            // gives the markup 已领<font color=#E84255>5</font>张.
            tv_number.setText(Html.fromHtml("已领<font color=#E84255>" + item.count + "</font>张"));
            // beginTime and endTime are in seconds. Multiplying by 1000L does the math in long:
            // 3,000,000 s gives 3,000,000,000 ms, which is past the int limit of 2,147,483,647.
            tv_time.setText(String.format("活动日期：%1$s-%2$s", TimeUtil.format(item.beginTime * 1000L, "yyyy.MM.dd"), TimeUtil.format(item.endTime * 1000L, "yyyy.MM.dd")));
            tv_content.setText(item.context);

            // States 0 and 2 hide the claim count, and 1 and 3 show it. Any other value matches no
            // case, so the state text, color and count visibility stay as the recycled holder last
            // had them.
            switch (item.state) {
                case 0:
                    tv_state.setText("审核中");
                    tv_state.setTextColor(ResUtil.getColor(mContext, R.color.colorGreen));
                    tv_number.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_state.setText("进行中");
                    tv_state.setTextColor(ResUtil.getColor(mContext, R.color.colorBlue));
                    tv_number.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_state.setText("已拒绝");
                    tv_state.setTextColor(ResUtil.getColor(mContext, R.color.colorRed));
                    tv_number.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_state.setText("已结束");
                    tv_state.setTextColor(ResUtil.getColor(mContext, R.color.gray_normal));
                    tv_number.setVisibility(View.VISIBLE);
                    break;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fixed at bind time and sent with the tag item.
                    if (mListener != null) mListener.onViewClick("item", position);
                }
            });
        }
    }
}
