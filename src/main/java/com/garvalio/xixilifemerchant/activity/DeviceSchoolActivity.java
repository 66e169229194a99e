/*
 * Lists the schools that have devices of one type, sorted or filtered by the server using the last
 * known position. A first request goes out at once with whatever coordinates are stored (0.0 if
 * none). A second request follows when AMapUtil reports a position, which is saved to SPHelper
 * first. Each successful reply replaces the whole list, so the later reply wins and rows are never
 * duplicated. Tapping a school opens DeviceFloorActivity with the type and school ids.
 */
package com.garvalio.xixilifemerchant.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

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
 * Description : 设备列表 - 学校
 */
public class DeviceSchoolActivity extends BaseActivity {

    /**
     * Request id matched only by this class's httpCallBack.
     */
    private final int REQUEST_ID_TYPE_DEVICE = 2;

    private PullToRefreshRecyclerView mRefreshView;
    private DeviceSchoolAdapter mAdapter;
    private List<DeviceSchool> mSchoolList;

    /**
     * Read from the Intent key "deviceTypeID" and forwarded to the next screen under
     * "device_type_id".
     */
    private int deviceTypeID;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_recycler_view);
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("设备");

        mSchoolList = new ArrayList<>();
        mAdapter = new DeviceSchoolAdapter(this, mSchoolList);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        // Pulling is turned off because this list has no paging. Reloads come only from reloadData
        // or a location update.
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setAdapter(mAdapter);

        deviceTypeID = getIntent().getIntExtra("deviceTypeID", 0);

        getData();

        // The listener stores the new position for later requests and fetches the list again with it.
        AMapUtil.getInstance().initLocation(this, new AMapUtil.OnLocationSuccessListener() {
            @Override
            public void onLocation(AMapLocation location) {
                SPHelper.setDouble(DeviceSchoolActivity.this, Constant.SP_LONGITUDE, location.getLongitude());
                SPHelper.setDouble(DeviceSchoolActivity.this, Constant.SP_LATITUDE, location.getLatitude());
                getData();
            }
        });
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        getData();
        showLoadingView(true);
    }

    private void getData() {
        // Falls back to 0.0 for both coordinates until a location has been stored by this or
        // another screen.
        double longitude = SPHelper.getDouble(this, Constant.SP_LONGITUDE, 0.0);
        double latitude = SPHelper.getDouble(this, Constant.SP_LATITUDE, 0.0);

        Map<String, String> params = new HashMap<>();
        params.put("dcId", "" + deviceTypeID);
        params.put("sLng", "" + longitude);
        params.put("sLat", "" + latitude);
        post(REQUEST_ID_TYPE_DEVICE, Constant.URL_DEVICE_SCHOOL, params);

        // The loading view is shown on every request, including the one triggered by the location
        // callback.
        showLoadingView(true);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        // Called even though pulling is disabled, so any refresh state is always ended.
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_ID_TYPE_DEVICE:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // Clearing on every success keeps the list correct when both the initial and
                    // the location-driven replies arrive.
                    mSchoolList.clear();
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        mSchoolList.add(new DeviceSchool(JSONTools.getJSONObject(data, i)));
                    }
                    mAdapter.notifyDataSetChanged();

                    // Checked against the list itself, so an empty reply from either request shows
                    // the empty view.
                    if (mSchoolList.size() < 1) {
                        showEmptyView(true);
                    }
                } else {
                    // The previous list stays visible on failure, and only the server's message is
                    // shown.
                    showToast(returnStr);
                }
                break;
        }
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnViewClickListener(new DeviceSchoolAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                gotoNext(mSchoolList.get(position));
            }
        });
    }

    private void gotoNext(DeviceSchool item) {
        Intent mIntent = new Intent(DeviceSchoolActivity.this, DeviceFloorActivity.class);
        // Uses the key that the device list screen reads, so the type id keeps its meaning down
        // the chain.
        mIntent.putExtra("device_type_id", deviceTypeID);
        mIntent.putExtra("school_id", item.id);
        startActivity(mIntent);
    }
}
