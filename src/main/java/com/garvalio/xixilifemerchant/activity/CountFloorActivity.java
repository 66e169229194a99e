/*
 * Floor-level statistics. initData posts the filter map from the launching intent to
 * URL_COUNT_FLOOR, and httpCallBack rebuilds the list from the returned JSON array. Tapping a row
 * opens OrderListActivity with the same filters plus that floor's id. Pull-to-refresh is disabled,
 * so only reloadData repeats the request.
 */
package com.garvalio.xixilifemerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.CountFloorAdapter;
import com.garvalio.xixilifemerchant.bean.CountFloor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 订单统计 - 按楼层
 */
public class CountFloorActivity extends BaseActivity {
    private final int REQUEST_ID_LIST = 2;

    private PullToRefreshRecyclerView mRefreshView;
    private List<CountFloor> mList;
    private CountFloorAdapter mAdapter;
    /** 统计条件，来自上一级 */
    private HashMap<String, String> params;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_recycler_view);
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle(getIntent().getStringExtra("name"));
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // This map is used unchanged as the request body and as the base for the next screen's
            // filters.
            params = (HashMap<String, String>) bundle.getSerializable("params");
        }

        // The adapter keeps this same list instance, so later updates clear and refill it in place
        // rather than replacing it.
        mList = new ArrayList<>();
        mAdapter = new CountFloorAdapter(this, mList);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setAdapter(mAdapter);

        getData();
        showLoadingView(true);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        getData();
        showLoadingView(true);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnViewClickListener(new CountFloorAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                gotoNext(mList.get(position));
            }
        });
    }

    private void gotoNext(CountFloor item) {
        // 复制一份条件，加上楼层
        HashMap<String, String> nextParams = new HashMap<>(params);
        // Each tap starts again from params, so an sId from an earlier tap never carries over.
        nextParams.put("sId", item.id + "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", nextParams);
        Intent mIntent = new Intent(this, OrderListActivity.class);
        mIntent.putExtra("bundle", bundle);
        startActivity(mIntent);
    }

    private void getData() {
        post(REQUEST_ID_LIST, Constant.URL_COUNT_FLOOR, params);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        // Runs for every response, success or failure, before the request id is checked.
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_ID_LIST:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // The list is cleared only on success, so a failed reload keeps the old rows
                    // and shows the error toast instead.
                    mList.clear();
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        // getJSONObject yields null for an element that is not an object, and that
                        // null is passed to the CountFloor constructor as is.
                        mList.add(new CountFloor(JSONTools.getJSONObject(data, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // Switches to the empty view only when the array had no elements.
                    if (mList.size() < 1) {
                        showEmptyView(true);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }
}
