/*
 * Shows one device passed as the Serializable extra "item": its type image, address, name, a state
 * label and its goods. Each good sits on its own line, with its time in minutes and its price in
 * yuan. Without the extra, the screen closes at once.
 */
package com.garvalio.xixilifemerchant.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.garvalio.baseframe.picasso.ImageUtil;
import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.Device;
import com.garvalio.xixilifemerchant.bean.DeviceGood;

import java.util.List;

/**
 * 设备详情
 */
public class DeviceDetailActivity extends BaseActivity {
    /** 头像 */
    private ImageView iv_head;
    /** 名称 */
    private TextView tv_name;
    /** 状态 */
    private TextView tv_state;
    /** 距离 */
    private TextView tv_distance;
    /** 设备类型 */
    private TextView tv_device;
    /** 设备编号 */
    private TextView tv_number;
    /** 商品 */
    private TextView tv_goods;
    /** 设备的所有商品使用时间 */
    private TextView tv_time;
    /** 设备的所有商品价格 */
    private TextView tv_amount;

    private Device mDevice;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_detail);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle(R.string.device_detail);
        mDevice = (Device) getIntent().getSerializableExtra("item");
        // finish is called when no Device came in, and the rest of initData is skipped.
        if (mDevice == null) {
            finish();
        } else {
            ImageUtil.loadUrl(this, mDevice.typeImage, iv_head);
            tv_name.setText(mDevice.address);
            tv_device.setText(mDevice.name);
            // States 3 and 4 share the same label; values not listed leave tv_state as the layout
            // sets it.
            switch (mDevice.state) {
                case 1:
                    tv_state.setText("空闲中");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.colorGreen));
                    break;
                case 2:
                    tv_state.setText("离线");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.gray_normal));
                    break;
                case 3:
                case 4:
                    tv_state.setText("运行中");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.colorRed));
                    break;
                case 5:
                    tv_state.setText("故障");
                    tv_state.setTextColor(ResUtil.getColor(this, R.color.gray_normal));
                    break;
            }
            tv_number.setText(mDevice.id);

            // The three text views hold parallel columns, one line per good in list order, so line
            // i of each refers to the same good.
            List<DeviceGood> mGoodList = mDevice.getGoodList();

            String goodsName = "";
            String goodsTime = "";
            String goodsAmount = "";
            if (mGoodList != null && mGoodList.size() > 0) {
                for (int i = 0; i < mGoodList.size(); i++) {
                    DeviceGood item = mGoodList.get(i);
                    // A newline follows every entry except the last, so no blank line trails. For
                    // two goods with times 30 and 60, the time text becomes "30分钟\n60分钟". Prices
                    // go through NumberUtil.format2 before the unit is added.
                    goodsName += item.name + (i == mGoodList.size() - 1 ? "":"\n");
                    goodsTime += item.time + (i == mGoodList.size() - 1 ? "分钟" : "分钟\n");
                    goodsAmount += NumberUtil.format2(item.price) + (i == mGoodList.size() - 1 ? "元" : "元\n");
                }
            }
            // With a null or empty list, all three views are set to empty strings.
            tv_goods.setText(goodsName);
            tv_time.setText(goodsTime);
            tv_amount.setText(goodsAmount);
        }
    }

    @Override
    protected void initEvent() {

    }
}
