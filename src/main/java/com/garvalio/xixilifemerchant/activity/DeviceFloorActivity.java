/*
 * Lists locations for one device category and school, ten per page, and opens the device list for
 * the location the user taps. The category and school ids come from the intent. Each request also
 * sends the longitude and latitude stored in shared preferences, which the location callback
 * started in initData keeps updating. httpCallBack merges each page into mList and switches the
 * pull-to-refresh mode to show whether another page can be loaded.
 */
package com.garvalio.xixilifemerchant.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.AMapUtil;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.DeviceSchoolAdapter;
import com.garvalio.xixilifemerchant.bean.DeviceSchool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 设备位置列表
 */
public class DeviceFloorActivity extends BaseActivity {
    /**
     * Tags the single HTTP request this screen makes, matched in httpCallBack.
     */
    private final int REQUEST_ID_TYPE_DEVICE = 2;
    private PullToRefreshRecyclerView mRefreshView;
    private List<DeviceSchool> mList;
    private DeviceSchoolAdapter mAdapter;
    /**
     * Next page to request, starting at 1; it advances only after a full page arrives.
     */
    private int page;

    /** 设备分类 */
    private int deviceTypeID;
    /** 学校 */
    private int schoolID;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_recycler_view);
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("设备");
        mList = new ArrayList<>();
        mAdapter = new DeviceSchoolAdapter(this, mList);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        // Pulling stays off until the first response sets a mode based on the page size.
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setAdapter(mAdapter);
        deviceTypeID = getIntent().getIntExtra("device_type_id", 0);
        schoolID = getIntent().getIntExtra("school_id", 0);
        page = 1;
        // This first request is sent before location is started, so it uses the coordinates last
        // saved in preferences, or 0.0 if none were saved.
        getData();
        showLoadingView(true);
        // Each location fix is only saved; it changes the coordinates of the next getData call,
        // not the list already shown.
        AMapUtil.getInstance().initLocation(this, new AMapUtil.OnLocationSuccessListener() {
            @Override
            public void onLocation(AMapLocation location) {
                SPHelper.setDouble(DeviceFloorActivity.this, Constant.SP_LONGITUDE, location.getLongitude());
                SPHelper.setDouble(DeviceFloorActivity.this, Constant.SP_LATITUDE, location.getLatitude());
            }
        });
    }

    @Override
    protected void initEvent() {
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting to page 1 makes httpCallBack clear the list before adding the new
                // first page.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Loads the page held in page, which httpCallBack already advanced after the last
                // full page.
                getData();
            }
        });
        mAdapter.setOnViewClickListener(new DeviceSchoolAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                // The adapter was given this same list, so the clicked position indexes mList
                // directly.
                DeviceSchool item = mList.get(position);
                gotoNext(item);
            }
        });
    }

    private void gotoNext(DeviceSchool item) {
        Intent mIntent = new Intent(this, DeviceListActivity.class);
        // Passes the category through, with the tapped item's id as the floor id, to
        // DeviceListActivity.
        mIntent.putExtra("device_type_id", deviceTypeID);
        mIntent.putExtra("floor_id", item.id);
        startActivity(mIntent);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        page = 1;
        getData();
        showLoadingView(true);
    }

    private void getData() {
        double longitude = SPHelper.getDouble(this, Constant.SP_LONGITUDE, 0.0);
        double latitude = SPHelper.getDouble(this, Constant.SP_LATITUDE, 0.0);

        Map<String, String> params = new HashMap<>();
        params.put("dcId", deviceTypeID + "");
        params.put("school_id", schoolID + "");
        params.put("sLng", longitude + "");
        params.put("sLat", latitude + "");
        params.put("page", page + "");
        // num fixes the page size at 10, which httpCallBack compares against to detect the last
        // page.
        params.put("num", "10");
        post(REQUEST_ID_TYPE_DEVICE, Constant.URL_DEVICE_FLOOR, params);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        // Ends the refresh indicator for every response, before checking which request it was.
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_ID_TYPE_DEVICE:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        mList.clear();
                    }
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        mList.add(new DeviceSchool(JSONTools.getJSONObject(data, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // 不足一页说明已无更多数据
                    if (data.length() < 10) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // A full page of 10 moves page on, for example from 1 to 2, and enables
                        // pull-up for the next one; a short page of 7 leaves page unchanged and
                        // keeps only pull-down.
                        page++;
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // The empty view shows only when the merged list is empty after a successful
                    // response; a failure keeps the current list and shows the server message.
                    if(mList.size()<1){
                        showEmptyView(true);
                    }

                } else {
                    showToast(returnStr);
                }
                break;
        }
    }
}
