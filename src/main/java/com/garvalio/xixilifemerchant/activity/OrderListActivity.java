/*
 * Shows one page of order counts in a recycler list, fetched by posting request parameters handed
 * in by the launching screen. initData reads the "params" map from the "bundle" extra, wires the
 * adapter to a shared list, and sends the first request. httpCallBack parses the JSON array reply
 * into CountOrder items in that same list and refreshes the adapter. Pull gestures are disabled
 * and page is only ever set to 1, so each successful reply replaces the list contents. Tapping a
 * row looks up its item and puts the item's id into the shared parameter map.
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
import com.garvalio.xixilifemerchant.adapter.OrderListAdapter;
import com.garvalio.xixilifemerchant.bean.CountOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 订单列表
 *
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Request id passed to post and matched in httpCallBack to route the list reply.
     */
    private final int REQUEST_ID_LIST = 2;

    private PullToRefreshRecyclerView mRefreshView;
    /**
     * Page number sent as "page"; it is only set to 1, so the clear-on-first-page branch in
     * httpCallBack runs on every successful reply.
     */
    private int page;

    private List<CountOrder> mList;
    private OrderListAdapter mAdapter;
    /**
     * Request parameters received from the caller; getData adds paging keys and gotoNext adds
     * "school_id" to this same map, so keys accumulate over the activity's life.
     */
    private HashMap<String, String> params;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_recycler_view);
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("订单列表");

        // The caller packs the parameters inside a nested Bundle stored under the "bundle" extra,
        // not as a direct extra.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            params = (HashMap<String, String>) bundle.getSerializable("params");
        }

        mList = new ArrayList<>();
        mAdapter = new OrderListAdapter(this, mList);

        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        // Pull gestures are turned off, so the list only changes through getData.
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setAdapter(mAdapter);

        page = 1;
        getData();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        getData();
        showLoadingView(true);
    }

    private void getData() {
        // Paging values are written as strings, for example page 1 with 10 per request gives
        // "page"="1" and "num"="10", overwriting any earlier values under those keys.
        params.put("page", page + "");
        params.put("num", "10");
        post(REQUEST_ID_LIST, Constant.URL_COUNT_DETAIL, params);
        showLoadingView(true);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_ID_LIST:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // On page 1 the old rows are dropped, so a reload replaces rows instead of
                    // appending them.
                    if (page == 1) {
                        mList.clear();
                    }
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        mList.add(new CountOrder(JSONTools.getJSONObject(data, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty view appears only when a successful reply yields no rows; a failed
                    // request shows the server text as a toast instead.
                    if (mList.size() < 1) {
                        showEmptyView(true);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnViewClickListener(new OrderListAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                final CountOrder item = mList.get(position);
                gotoNext(item);
            }
        });
    }

    private void gotoNext(CountOrder item) {
        Intent mIntent = new Intent(this, OrderListActivity.class);
        // The tapped item's id is written into the shared params map, so later getData calls from
        // this activity also send it.
        params.put("school_id", item.id + "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        mIntent.putExtra("bundle", bundle);
    }

}
