/*
 * Shows one coupon passed in the intent extra "item" as a Coupon: its name, school, claimed count,
 * date range, description and review state. Nothing is loaded from the network, and the screen has
 * no click handling.
 */
package com.garvalio.xixilifemerchant.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.Coupon;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseActivity {
    /** 名称 */
    private TextView tv_name;
    /** 审核状态 */
    private TextView tv_state;
    /** 所属院校 */
    private TextView tv_school;
    /** 已领多少张 */
    private TextView tv_number;
    /** 活动时间 */
    private TextView tv_time;
    /** 描述 */
    private TextView tv_content;

    private Coupon item;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_coupon_detail);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle(R.string.coupon_detail);
        item = (Coupon) getIntent().getSerializableExtra("item");
        // Without the extra, the views keep their layout defaults and the screen stays open.
        if (item != null) {
            tv_name.setText(item.name);
            tv_school.setText(item.schoolName);
            // Html.fromHtml renders the claimed count in the color given by the font tag, between
            // the surrounding text.
            tv_number.setText(Html.fromHtml("已领<font color=#E84255>" + item.count + "</font>张"));
            // beginTime and endTime are in seconds. The 1000L keeps the product in long:
            // 1,700,000,000 s times 1000 would overflow an int.
            tv_time.setText(String.format("活动日期：%1$s-%2$s", TimeUtil.format(item.beginTime * 1000L, "yyyy.MM.dd"), TimeUtil.format(item.endTime * 1000L, "yyyy.MM.dd")));
            tv_content.setText(item.context);
            // The state picks the label and its color; the claimed count is shown only for states
            // 1 and 3 and hidden for 0 and 2. Any other state value leaves the label, color and
            // count visibility as the layout sets them.
            switch (item.state) {
                case 0:
                    tv_state.setText("审核中");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.colorGreen));
                    tv_number.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_state.setText("进行中");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.colorBlue));
                    tv_number.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_state.setText("已拒绝");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.colorRed));
                    tv_number.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_state.setText("已结束");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.gray_normal));
                    tv_number.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void initEvent() {

    }
}
