/*
 * Paged list of coupons. getData posts the page number and a fixed size of 10. httpCallBack clears
 * the list on page 1 and appends the parsed Coupon rows. A full page enables pull-up and advances
 * page; a shorter page leaves only pull-down. Pull-down, reloadData and a successful return from
 * CouponCreateActivity all restart at page 1. The title's right text opens CouponCreateActivity
 * for a result, and tapping a row opens CouponDetailActivity with that Coupon.
 */
package com.garvalio.xixilifemerchant.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.CountSchoolAdapter;
import com.garvalio.xixilifemerchant.adapter.CouponAdapter;
import com.garvalio.xixilifemerchant.bean.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 活动管理
 */
public class CouponActivity extends BaseActivity {
    private final int REQUEST_ID_COUPON_LIST = 3;
    /**
     * Request code for CouponCreateActivity, checked in onActivityResult.
     */
    private final int ACTIVITY_COUPON_CREATE = 18;

    private PullToRefreshRecyclerView mRefreshView;
    private CouponAdapter mAdapter;
    private List<Coupon> mList;
    private int page;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_recycler_view);
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("活动管理");
        mBaseTitle.setRightText("申请活动");

        mList = new ArrayList<>();
        mAdapter = new CouponAdapter(this, mList);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with pull-down only; pull-up is enabled once a full page arrives.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setAdapter(mAdapter);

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
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // page was already advanced by the last full response, so this call loads the next
                // page.
                getData();
            }
        });

        // CouponAdapter takes the listener type of CountSchoolAdapter.
        mAdapter.setOnViewClickListener(new CountSchoolAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                Intent mIntent = new Intent(CouponActivity.this, CouponDetailActivity.class);
                // putExtra accepts the Coupon only because it is Serializable or Parcelable.
                mIntent.putExtra("item", mList.get(position));
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // tv_right is the title bar's right text, set in initData.
            case R.id.tv_right:
                startActivityForResult(new Intent(this, CouponCreateActivity.class), ACTIVITY_COUPON_CREATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 申请成功后刷新列表
        if (requestCode == ACTIVITY_COUPON_CREATE && resultCode == RESULT_OK) {
            // Restarts at the first page so the new coupon appears and the old rows are replaced.
            page = 1;
            getData();
            showProgressDialog("");
        }
    }

    /**
     * 获取活动列表，每页10条
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // Must match the 10 that httpCallBack uses to decide whether more pages exist.
        params.put("num", "10");
        post(REQUEST_ID_COUPON_LIST, Constant.URL_COUPON_LIST, params);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_ID_COUPON_LIST:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        mList.clear();
                    }
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        mList.add(new Coupon(JSONTools.getJSONObject(data, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // 不足一页说明已无更多数据
                    if (data.length() < 10) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        // For example, 10 rows on page 1 set page to 2, so the next pull-up asks
                        // for page 2. If that page returns 4 rows, the mode drops back to
                        // pull-down only and page stays at 2.
                        page++;
                    }
                    // Checks the whole list, so an empty later page after earlier rows shows no
                    // empty view.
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
