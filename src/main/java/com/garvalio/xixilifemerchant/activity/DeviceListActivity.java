/*
 * Shows a pull-to-refresh, paged list of devices for one device type and one floor, both taken
 * from the launching Intent. initData sets up the adapter over mDeviceList and requests page 1.
 * getData posts the current page, and httpCallBack appends or replaces the rows and decides
 * whether pull-up may load more. The field page is shared by every path: pull-down and reloadData
 * reset it to 1, and only a full page advances it. Tapping a row opens DeviceDetailActivity with
 * that Device.
 */
package com.garvalio.xixilifemerchant.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.DeviceListAdapter;
import com.garvalio.xixilifemerchant.bean.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Description : 设备列表 - 列表
 */
public class DeviceListActivity extends BaseActivity {

    /**
     * Request id that httpCallBack in this class matches on, so replies to other requests fall
     * through the switch.
     */
    private final int REQUEST_ID_DEVICE = 2;

    private PullToRefreshRecyclerView mRefreshView;
    private DeviceListAdapter mAdapter;
    private List<Device> mDeviceList;

    private int deviceTypeID;
    private int floorID;
    /**
     * Number of the next page to request, starting at 1; it moves forward only after a reply with
     * at least 10 items.
     */
    private int page;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_recycler_view);
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("设备列表");

        mDeviceList = new ArrayList<>();
        mAdapter = new DeviceListAdapter(this, mDeviceList);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-up stays off until the first reply shows there may be more than one page.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setAdapter(mAdapter);

        // A missing extra becomes 0, which is then sent as dcId or sId unchanged.
        deviceTypeID = getIntent().getIntExtra("device_type_id", 0);
        floorID = getIntent().getIntExtra("floor_id", 0);

        // page must be 1 before the first request so that its reply clears the list instead of
        // appending.
        page = 1;
        getData();
        showLoadingView(true);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        page = 1;
        getData();
        showLoadingView(true);
    }

    @Override
    protected void initEvent() {
        // Set in initEvent because it uses mAdapter and mRefreshView, which must already be built
        // by initView and initData.
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting to 1 makes httpCallBack clear the old rows before adding the fresh
                // first page.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // No increment here, because httpCallBack already advanced page after the last
                // full page.
                getData();
            }
        });

        mAdapter.setOnViewClickListener(new DeviceListAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                // position indexes mDeviceList directly, so the adapter's rows must stay in the
                // same order as this list.
                gotoDetail(mDeviceList.get(position));
            }
        });
    }

    private void gotoDetail(Device item) {
        Intent mIntent = new Intent(this, DeviceDetailActivity.class);
        mIntent.putExtra("item", item);
        startActivity(mIntent);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("dcId", "" + deviceTypeID);
        params.put("sId", "" + floorID);
        params.put("page", "" + page);
        // The page size of 10 must match the threshold in httpCallBack that decides whether
        // another page exists.
        params.put("num", "10");
        post(REQUEST_ID_DEVICE, Constant.URL_DEVICE_LIST, params);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        // Ends the pull animation for every reply, failures included.
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_ID_DEVICE:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // Only a first-page reply replaces the list, and later pages append. For
                    // example, a 10-item first page leaves 10 rows and sets page to 2. A following
                    // 4-item reply is appended to make 14 rows and turns pull-up off.
                    if (page == 1) {
                        mDeviceList.clear();
                    }
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        mDeviceList.add(new Device(JSONTools.getJSONObject(data, i)));
                    }
                    mAdapter.notifyDataSetChanged();

                    // A short page means the server has no more rows. Pull-up is switched off and
                    // page is left as it is, so a later pull-down restarts from 1.
                    if (data.length() < 10) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        page++;
                    }

                    // The empty view appears only when nothing has been loaded at all, not when a
                    // later page comes back empty.
                    if (mAdapter.getItemCount() < 1) {
                        showEmptyView(true);
                    }
                } else {
                    // On failure the list and page are left untouched, and the server's text is
                    // shown as is.
                    showToast(returnStr);
                }
                break;
        }
    }
}
