/*
 * Shows one page of sales statistics: a total and a per-device list for a year, month, day or
 * custom date range, chosen by the "index" argument 0 to 3. initDate fills today's date into the
 * matching label. getData turns the label text into request parameters and posts them.
 * httpCallBack rebuilds the list and reports the total to MainActivity under the same index.
 * Pickers change the labels. Year, month and day mode fetch again as soon as the picked value
 * differs. Range mode fetches only when the query button is pressed with a new, ordered range.
 * Tapping a pay entry opens a detail screen with the last query's parameters plus the device and
 * pay way.
 */
package com.garvalio.xixilifemerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.picker.PickerTool;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.activity.CountSchoolActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.adapter.DateListAdapter;
import com.garvalio.xixilifemerchant.bean.CountDevice;
import com.garvalio.xixilifemerchant.bean.CountPay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountDateFragment extends BaseFragment {
    private PullToRefreshRecyclerView mRefreshView;
    private DateListAdapter mAdapter;
    private List<CountDevice> mList;

    /**
     * Ties the response in httpCallBack to the list request posted by getData.
     */
    private final int REQUEST_ID_LIST = 7;

    private LinearLayout ll_date;
    private LinearLayout ll_time_0;
    private TextView tv_date;
    private TextView tv_time_0;
    private LinearLayout ll_time_1;
    private TextView tv_time_1;
    /**
     * time_0 and time_1 hold the range last sent in range mode, so the query button can skip a
     * repeat; a failed response clears them so the same range can be retried.
     */
    private String time_0;
    private String time_1;
    private Button btn_query;
    /**
     * Tab position 0 to 3 (year, month, day, range), read from the arguments in initData; it picks
     * the date format, visible controls and request type.
     */
    private int index;

    /**
     * The bundle must carry an int "index", because initData reads it from getArguments() without
     * a null check.
     */
    public static CountDateFragment newInstance(Bundle args) {
        CountDateFragment fragment = new CountDateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_count_date, null);

        tv_date = (TextView) view.findViewById(R.id.tv_date);

        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);

        ll_time_0 = (LinearLayout) view.findViewById(R.id.ll_time_0);
        ll_time_1 = (LinearLayout) view.findViewById(R.id.ll_time_1);
        tv_time_0 = (TextView) view.findViewById(R.id.tv_time_0);
        tv_time_1 = (TextView) view.findViewById(R.id.tv_time_1);

        btn_query = (Button) view.findViewById(R.id.btn_query);
        mRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_fragment);

        return view;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // A missing key reads as 0, which selects year mode.
        index = bundle.getInt("index");

        // The labels must be filled before getData, which parses their text into timestamps.
        initDate();

        mList = new ArrayList<>();

        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // Pull-to-refresh is off; new data comes only from the pickers and the query button.
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter keeps mList itself, so httpCallBack refills this same list instead of
        // replacing it.
        mAdapter = new DateListAdapter(mContext, mList);
        mRefreshView.setAdapter(mAdapter);

        getData();

        showLoadingView(true);
    }

    /**
     * 根据 index 初始化 日期
     */
    private void initDate() {
        switch (index) {
            case 0://年
                tv_date.setText(TimeUtil.format("yyyy"));
                tv_date.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                break;
            case 1://月
                tv_date.setText(TimeUtil.format("yyyy-MM"));
                tv_date.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                break;
            case 2://日
                tv_date.setText(TimeUtil.format("yyyy-MM-dd"));
                tv_date.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                break;
            // Both ends start at today, so the first range request covers today only.
            case 3://日期筛选
                tv_time_0.setText(TimeUtil.format("yyyy-MM-dd"));
                tv_time_1.setText(TimeUtil.format("yyyy-MM-dd"));

                tv_date.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initEvent() {
        tv_date.setOnClickListener(this);

        ll_time_0.setOnClickListener(this);
        ll_time_1.setOnClickListener(this);
        btn_query.setOnClickListener(this);

        mAdapter.setOnViewClickListener(new DateListAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position, int childPos) {
                // Positions index into mList and its device's pay list as last filled by
                // httpCallBack.
                CountDevice device = mList.get(position);
                CountPay countPay = device.getPayList().get(childPos);
                // params is the map last sent by getData and is already non-null here, because
                // initData runs getData before initEvent. It still carries that query's type and
                // time keys plus any token that post added. The device and pay-way keys are added
                // on top, and the next getData clears them.
                params.put("dCate", "" + device.id);
                params.put("oPayWay", "" + countPay.type);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", params);
                Intent intent = new Intent(mContext, CountSchoolActivity.class);
                intent.putExtra("name",countPay.name );
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super handles the title's left text and the retry texts; the cases below handle only
        // this page's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date:
                selectDate();
                break;
            case R.id.ll_time_0:
                String t_0 = tv_time_0.getText().toString().trim();
                // The label always holds "yyyy-MM-dd" text from initDate or a picker, so the split
                // gives year, month and day in that order.
                String[] times_0 = t_0.split("-");
                int year_0 = Integer.parseInt(times_0[0]);
                int month_0 = Integer.parseInt(times_0[1]);
                int day_0 = Integer.parseInt(times_0[2]);

                Calendar mCalendar_0 = Calendar.getInstance();
                // Calendar months start at 0, so a label month of 3 becomes 2.
                mCalendar_0.set(year_0, month_0 - 1, day_0);

                PickerTool.showYMD(mContext, mCalendar_0, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only the label changes here; nothing is fetched until the query button
                        // is pressed.
                        tv_time_0.setText(TimeUtil.format(date, "yyyy-MM-dd"));
                    }
                });
                break;
            case R.id.ll_time_1:
                String t = tv_time_1.getText().toString().trim();
                String[] times_1 = t.split("-");
                int year_1 = Integer.parseInt(times_1[0]);
                int month_1 = Integer.parseInt(times_1[1]);
                int day_1 = Integer.parseInt(times_1[2]);

                Calendar mCalendar_1 = Calendar.getInstance();
                mCalendar_1.set(year_1, month_1 - 1, day_1);

                PickerTool.showYMD(mContext, mCalendar_1, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_time_1.setText(TimeUtil.format(date, "yyyy-MM-dd"));
                    }
                });
                break;
            case R.id.btn_query:
                String newTime_0 = tv_time_0.getText().toString().trim();
                String newTime_1 = tv_time_1.getText().toString().trim();

                long time0 = TimeUtil.toLong(newTime_0, "yyyy-MM-dd");
                long time1 = TimeUtil.toLong(newTime_1, "yyyy-MM-dd");

                // An equal start and end are allowed and cover one whole day, because getData
                // extends the end to 23:59:59.
                if (time0 > time1) {
                    showToast("开始时间不能大于结束时间");
                    return;
                }
                // Nothing is fetched when the range is the same as the last one sent; after a
                // failure both stored values are empty, so this check no longer matches.
                if (newTime_0.equals(time_0) && newTime_1.equals(time_1)) {
                    return;
                }

                getData();

                showProgressDialog("");
                break;
        }
    }

    /**
     * 选择年月日
     */
    private void selectDate() {
        // selectDate is reached only from tv_date, which initDate hides in range mode, so only
        // cases 0 to 2 appear below.
        String t = tv_date.getText().toString().trim();
        String[] time_0 = t.split("-");
        Calendar mCalendar_0 = Calendar.getInstance();
        // Day 1 first, so setting a shorter month below does not roll over into the next one.
        mCalendar_0.set(Calendar.DAY_OF_MONTH, 1);
        // The first part is always the year; month and day are parsed only in the cases whose
        // format has them, since the year label has no dashes.
        int year = Integer.parseInt(time_0[0]);
        mCalendar_0.set(Calendar.YEAR, year);

        switch (index) {
            case 0://年
                PickerTool.showY(mContext, mCalendar_0, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = tv_date.getText().toString().trim();
                        String newTime = TimeUtil.format(date, "yyyy");
                        // Picking the value already shown fetches nothing.
                        if (!time.equals(newTime)) {
                            tv_date.setText(newTime);

                            getData();
                            showProgressDialog("");
                        }
                    }
                });
                break;
            case 1://月
                int month = Integer.parseInt(time_0[1]);
                mCalendar_0.set(Calendar.MONTH, month - 1);
                PickerTool.showYM(mContext, mCalendar_0, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = tv_date.getText().toString().trim();
                        String newTime = TimeUtil.format(date, "yyyy-MM");
                        if (!time.equals(newTime)) {
                            tv_date.setText(newTime);

                            getData();
                            showProgressDialog("");
                        }
                    }
                });
                break;
            case 2://日
                int month_2 = Integer.parseInt(time_0[1]);
                mCalendar_0.set(Calendar.MONTH, month_2 - 1);

                int day = Integer.parseInt(time_0[2]);
                mCalendar_0.set(Calendar.DAY_OF_MONTH, day);

                PickerTool.showYMD(mContext, mCalendar_0, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = tv_date.getText().toString().trim();
                        String newTime = TimeUtil.format(date, "yyyy-MM-dd");
                        if (!time.equals(newTime)) {
                            tv_date.setText(newTime);

                            getData();
                            showProgressDialog("");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shared by getData, which rebuilds it for each request, and by the adapter click handler,
     * which passes it on to the detail screen.
     */
    private HashMap<String, String> params;
    /**
     * 获取数据
     */
    private void getData() {

        if (params == null)
            params = new HashMap<String, String>();
        // Clearing drops keys left by an earlier request or by the click handler, so each request
        // carries only its own filters.
        params.clear();

        // The request type is the tab position plus one: year 1, month 2, day 3, range 4.
        params.put("type", (index + 1) + "");
        if (index == 3) {
            // The sent range is stored here so the query button can tell whether the labels have
            // changed since.
            time_0 = tv_time_0.getText().toString().trim();
            time_1 = tv_time_1.getText().toString().trim();

            params.put("start", "" + TimeUtil.toLongPHP(time_0, "yyyy-MM-dd"));
            // Appending 23:59:59 makes the end day inclusive: a range from one day to the same day
            // covers that whole day.
            params.put("end", "" + TimeUtil.toLongPHP(time_1 + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
        } else {
            String time = tv_date.getText().toString().trim();
            // Day mode keeps the default; year and month mode parse only the part their label
            // holds.
            String pattern = "yyyy-MM-dd";
            if (index == 0) {
                pattern = "yyyy";
            }
            if (index == 1) {
                pattern = "yyyy-MM";
            }
            params.put("time", "" + TimeUtil.toLongPHP(time, pattern));
        }
        post(REQUEST_ID_LIST, Constant.URL_COUNT_LIST, params);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        // super first closes the loading view and dialog and handles session and network errors;
        // this switch runs after it for every code.
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_ID_LIST://订单列表
                // Every other code, including the error codes super already handled, falls into
                // the else branch and shows returnStr as a toast.
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    JSONObject obj = JSONTools.parseJSON(returnStr);
                    double total = JSONTools.getDouble(obj, "total_money");
                    // The total is stored in MainActivity under this page's index; CountFragment
                    // reads it back by tab position when the page is selected.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).setAmount(index, NumberUtil.format2(total));
                    }

                    JSONArray array = JSONTools.getJSONArray(obj, "list");
                    // The shared list is cleared and refilled, so rows from the previous period do
                    // not stay.
                    mList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        mList.add(new CountDevice(JSONTools.getJSONObject(array, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(returnStr);
                    if (index == 3) {
                        time_0 = "";
                        time_1 = "";
                    }
                }
                break;
        }
    }
}
