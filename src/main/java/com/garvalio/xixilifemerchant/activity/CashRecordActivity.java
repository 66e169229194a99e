/*
 * Paged withdrawal-history list on a pull-to-refresh ListView. Pull-down, reloadData and initData
 * reset page to 1 and post URL_CASH_RECORD asking for 10 rows. Pull-up posts the current page
 * number. httpCallBack clears the list on page 1, appends the returned rows and decides from the
 * batch size whether more pages can be loaded. The page field is shared by both pull directions
 * and is advanced only after a full page arrives.
 */
package com.garvalio.xixilifemerchant.activity;

import android.widget.ListView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.CashRecordAdapter;
import com.garvalio.xixilifemerchant.bean.CashRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 提现记录
 */
public class CashRecordActivity extends BaseActivity {

    private PullToRefreshListView mRefreshView;
    private CashRecordAdapter mAdapter;
    private List<CashRecord> mList;
    /**
     * The page the next request asks for; it starts at 1 and grows only in httpCallBack.
     */
    private int page;
    /**
     * Request ID used to match this screen's responses in httpCallBack.
     */
    private final int REQUEST_CASH_RECORD = 8;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_list_view);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("提现明细");
        mList = new ArrayList<>();
        mAdapter = new CashRecordAdapter(this, mList);
        // Only pull-down is allowed at first; pull-up is enabled once a full page has been
        // received.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setAdapter(mAdapter);
        page = 1;
        getCashRecord();
        showLoadingView(true);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        page = 1;
        getCashRecord();
        showLoadingView(true);
    }

    @Override
    protected void initEvent() {
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getCashRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here: page already points past the last full page because httpCallBack
                // incremented it.
                getCashRecord();
            }
        });

    }

    private void getCashRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // The page size of 10 must match the check in httpCallBack that decides whether more pages
        // exist.
        params.put("num", "10");
        post(REQUEST_CASH_RECORD, Constant.URL_CASH_RECORD, params);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        // super runs first so the loading view and dialog are hidden, and relogin or the error
        // view is handled, before this screen's own handling.
        super.httpCallBack(requestId, responseCode, returnStr);
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_CASH_RECORD:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // Page 1 replaces the list so a refresh does not duplicate rows. Later pages
                    // append.
                    if (page == 1) {
                        mList.clear();
                    }
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        mList.add(new CashRecord(JSONTools.getJSONObject(data, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty view is shown only when nothing has been loaded at all.
                    if (mList.size() < 1) {
                        showEmptyView(true);
                    }
                    // Example: page 1 returning 10 rows switches to BOTH and sets page to 2. If
                    // page 2 then returns 4 rows, they are appended and pull-up is turned off,
                    // with page left at 2.
                    if (data.length() < 10) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        page++;
                    }
                } else {
                    // On failure the response text itself is shown as the toast message.
                    showToast(returnStr);
                }
                break;
        }
    }
}
