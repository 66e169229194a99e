/*
 * Lets a merchant fill in and submit a new coupon activity: title, count, description, school,
 * device category, coupon type, and a start and end date. School, device category and coupon type
 * are chosen in separate activities whose results arrive in onActivityResult; each chosen id is
 * kept in the matching TextView's tag. The dates are written into their TextViews by a date
 * picker. confirm reads these views back, validates them and posts the form. httpCallBack handles
 * both that post and the coupon-type fetch started in initData, whose response is cached in shared
 * preferences for selectCouponType to read later.
 */
package com.garvalio.xixilifemerchant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.picker.PickerTool;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.bean.DeviceType;
import com.garvalio.xixilifemerchant.bean.ItemObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请活动
 */
public class CouponCreateActivity extends BaseActivity {
    /**
     * Ids 5 and 6 tag HTTP requests routed through httpCallBack; 15 to 17 are
     * startActivityForResult codes matched in onActivityResult, so the two groups are compared in
     * separate places.
     */
    private final int REQUEST_ID_COUPON_CREATE = 5;
    private final int REQUEST_ID_COUPON_TYPE = 6;
    private final int ACTIVITY_SELECT_SCHOOL = 15;
    private final int ACTIVITY_SELECT_DEVICE = 16;
    private final int ACTIVITY_SELECT_COUPON_TYPE = 17;
    /** 红包标题 */
    private EditText et_title;
    /** 发放数量 */
    private EditText et_number;
    /** 红包描述 */
    private EditText et_content;
    /** 所属院校 */
    private TextView tv_school;
    /** 设备分类 */
    private TextView tv_device;
    /** 优惠券类型 */
    private TextView tv_type;
    /** 开始时间 */
    private TextView tv_time_0;
    /** 结束时间 */
    private TextView tv_time_1;
    private Button btn_confirm;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_coupon_create);
        et_title = (EditText) findViewById(R.id.et_title);
        et_number = (EditText) findViewById(R.id.et_number);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time_0 = (TextView) findViewById(R.id.tv_time_0);
        tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("申请活动");
        // Refreshes the cached coupon-type list at start-up, so the type picker, which reads only
        // the cache, has the latest list once the response arrives.
        getCouponType();
    }

    @Override
    protected void initEvent() {
        tv_school.setOnClickListener(this);
        tv_device.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_time_0.setOnClickListener(this);
        tv_time_1.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Builds the device-category choices from the JSON array cached under SP_DEVICE_TYPE, wrapping
     * each object in a DeviceType, and opens SelectTextActivity with them; the choice comes back
     * under ACTIVITY_SELECT_DEVICE.
     */
    private void selectDevice() {
        String data = SPHelper.getString(this, Constant.SP_DEVICE_TYPE);
        JSONArray array = JSONTools.parseArray(data);
        List<ItemObj> mDeviceList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            mDeviceList.add(new DeviceType(JSONTools.getJSONObject(array, i)));
        }
        Intent intent = new Intent(this, SelectTextActivity.class);
        intent.putExtra("title", "设备分类");
        // The cast makes putExtra take the list as a Serializable; SelectTextActivity receives it
        // under the key "list".
        intent.putExtra("list", (Serializable) mDeviceList);
        startActivityForResult(intent, ACTIVITY_SELECT_DEVICE);
    }

    /**
     * Same flow as selectDevice, but each cached coupon-type object is mapped by hand to an
     * ItemObj from its ccId and ccName fields. If the fetch from initData has not stored anything
     * yet, the list is built from whatever the cache held before.
     */
    private void selectCouponType() {
        String data = SPHelper.getString(this, Constant.SP_COUPON_TYPE);
        JSONArray array = JSONTools.parseArray(data);
        List<ItemObj> mList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JSONTools.getJSONObject(array, i);
            int id = JSONTools.getInt(item, "ccId");
            String name = JSONTools.getString(item, "ccName");
            mList.add(new ItemObj(id, name));
        }
        Intent intent = new Intent(this, SelectTextActivity.class);
        intent.putExtra("title", "优惠券类型");
        intent.putExtra("list", (Serializable) mList);
        startActivityForResult(intent, ACTIVITY_SELECT_COUPON_TYPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_SELECT_SCHOOL && resultCode == RESULT_OK) {
            if (data != null) {
                int id = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                tv_school.setText(name);
                // id + "" makes the tag a String, so String.valueOf in confirm yields just the
                // digits; for example, id 7 becomes "7".
                tv_school.setTag(id + "");
            }
        }else if (requestCode == ACTIVITY_SELECT_DEVICE && resultCode == RESULT_OK) {
            if (data != null) {
                int id = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                tv_device.setText(name);
                tv_device.setTag(id + "");
            }
        }else if (requestCode == ACTIVITY_SELECT_COUPON_TYPE && resultCode == RESULT_OK) {
            if (data != null) {
                int id = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                tv_type.setText(name);
                tv_type.setTag(id + "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.tv_school:
                startActivityForResult(new Intent(this, SelectSchoolActivity.class), ACTIVITY_SELECT_SCHOOL);
                break;
            case R.id.tv_device:
                selectDevice();
                break;
            case R.id.tv_type:
                selectCouponType();
                break;
            case R.id.tv_time_0:
                // The field text is expected in yyyy-MM-dd form, so splitting on "-" gives year,
                // month and day. An empty field yields fewer than three parts, and the picker then
                // opens at the current date.
                String[] times_0 = tv_time_0.getText().toString().trim().split("-");
                Calendar mCalendar = Calendar.getInstance();

                if (times_0.length > 2) {
                    int year = Integer.parseInt(times_0[0]);
                    int month = Integer.parseInt(times_0[1]);
                    int day = Integer.parseInt(times_0[2]);
                    // Calendar months start at 0, so a month text of 3 is set as 2.
                    mCalendar.set(year, month - 1, day);
                }
                // The picked date is written back as yyyy-MM-dd, the same form this parser and
                // confirm expect.
                PickerTool.showYMD(this, mCalendar, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_time_0.setText(TimeUtil.format(date, "yyyy-MM-dd"));
                    }
                });
                break;
            case R.id.tv_time_1:
                // Same handling as the start date, applied to the end date field.
                String[] times_1 = tv_time_1.getText().toString().trim().split("-");
                Calendar mCalendar1 = Calendar.getInstance();

                if (times_1.length > 2) {
                    int year1 = Integer.parseInt(times_1[0]);
                    int month1 = Integer.parseInt(times_1[1]);
                    int day1 = Integer.parseInt(times_1[2]);
                    mCalendar1.set(year1, month1 - 1, day1);
                }
                PickerTool.showYMD(this, mCalendar1, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_time_1.setText(TimeUtil.format(date, "yyyy-MM-dd"));
                    }
                });
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first problem with a toast, so only one
     * message shows per tap. School and device category are optional and sent only when their tags
     * give a non-empty string; coupon type, count, both dates and the content are required.
     */
    private void confirm() {
        String csTitle = et_title.getText().toString().trim();
        if (StringUtil.isEmpty(csTitle)) {
            showToast("请输入活动标题");
            return;
        }
        // 所属院校
        String sId = String.valueOf(tv_school.getTag());
        String dcId = String.valueOf(tv_device.getTag());

        String ccId = String.valueOf(tv_type.getTag());
        if (StringUtil.isEmpty(ccId)) {
            showToast("请选择优惠券类别");
            return;
        }

        String number = et_number.getText().toString().trim();
        // The count must parse to at least 1; a text of "0" is rejected here.
        if (StringUtil.isEmpty(number) || Integer.parseInt(number) < 1) {
            showToast("请输入大于0的整数");
            return;
        }

        String time_0 = tv_time_0.getText().toString().trim();
        // A toLongPHP result of "0" is treated as a date that could not be read, and the user is
        // asked to pick it again.
        if (StringUtil.isEmpty(time_0) || "0".equals(TimeUtil.toLongPHP(time_0, "yyyy-MM-dd"))) {
            showToast("请选择开始时间");
            return;
        }

        String time_1 = tv_time_1.getText().toString().trim();
        if (StringUtil.isEmpty(time_1) || "0".equals(TimeUtil.toLongPHP(time_1, "yyyy-MM-dd"))) {
            showToast("请选择结束时间");
            return;
        }

        String csContext = et_content.getText().toString().trim();
        if (StringUtil.isEmpty(csContext)) {
            showToast("请输入活动内容");
            return;
        }

        // Blocks repeat submits until httpCallBack for REQUEST_ID_COUPON_CREATE turns clicks back
        // on, which it does on both success and failure.
        btn_confirm.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("csTitle", csTitle);
        if (StringUtil.notEmpty(sId)) {
            params.put("sId", sId);
        }
        if (StringUtil.notEmpty(dcId)) {
            params.put("dcId", dcId);
        }
        params.put("ccId", ccId);
        params.put("csTotalNum", number);
        // Both dates are sent as the strings toLongPHP returns for the yyyy-MM-dd text, the same
        // conversion checked above.
        params.put("csUseBeginTime", TimeUtil.toLongPHP(time_0, "yyyy-MM-dd"));
        params.put("csUseEndTime", TimeUtil.toLongPHP(time_1, "yyyy-MM-dd"));
        params.put("csContext", csContext);

        post(REQUEST_ID_COUPON_CREATE, Constant.URL_COUPON_CREATE, params);
        showProgressDialog("");
    }

    private void getCouponType() {
        post(REQUEST_ID_COUPON_TYPE, Constant.URL_COUPON_TYPE, null);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_ID_COUPON_CREATE:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    showToast(returnStr);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(returnStr);
                }
                btn_confirm.setClickable(true);
                break;
            case REQUEST_ID_COUPON_TYPE:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    String temp = SPHelper.getString(this, Constant.SP_COUPON_TYPE);
                    if (!temp.equals(returnStr)) {
                            SPHelper.setString(this, Constant.SP_COUPON_TYPE, returnStr);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }
}
