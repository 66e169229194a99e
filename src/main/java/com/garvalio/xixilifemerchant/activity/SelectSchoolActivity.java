/*
 * Lets the user pick a school and returns its id and name to the caller. The list is first filled
 * from a cached JSON string in shared preferences, then a network request fetches the current
 * list. Only when the reply differs from the cache is it reparsed and written back. Tapping a row
 * sets RESULT_OK with "id" and "name" extras and finishes.
 */
package com.garvalio.xixilifemerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.SelectSchoolAdapter;
import com.garvalio.xixilifemerchant.bean.DeviceSchool;
import com.garvalio.xixilifemerchant.bean.ItemObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 选择学校
 *
 */
public class SelectSchoolActivity extends BaseActivity {

    private final int REQUEST_SCHOOL_LIST = 8;

    private PullToRefreshListView mRefreshView;
    private List<ItemObj> mList;
    private SelectSchoolAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_list_view);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle(R.string.select_school);
        mList = new ArrayList<>();
        mAdapter = new SelectSchoolAdapter(this, mList);

        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setAdapter(mAdapter);

        // Shows the cached list at once, so the screen has content while the request is in flight.
        parseData(SPHelper.getString(this, Constant.SP_SCHOOL_LIST));
        getData();
    }

    @Override
    protected void initEvent() {
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: tapping the first school gives position 1, which
                // maps to mList index 0.
                ItemObj item = mList.get(position - 1);
                Intent mIntent = new Intent();
                mIntent.putExtra("id", item.id);
                mIntent.putExtra("name", item.name);
                setResult(Activity.RESULT_OK, mIntent);
                finish();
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
        // The school list is requested with no body parameters.
        post(REQUEST_SCHOOL_LIST, Constant.URL_SCHOOL_LIST, null);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_SCHOOL_LIST:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    // When the fresh reply equals the cached string, the list already built from
                    // the cache in initData is kept and nothing is rewritten; the cache is written
                    // only on a change.
                    String temp = SPHelper.getString(this, Constant.SP_SCHOOL_LIST);
                    if (!temp.equals(returnStr)) {
                        parseData(returnStr);
                        SPHelper.setString(this, Constant.SP_SCHOOL_LIST, returnStr);
                    }
                    // The empty check runs whether or not the data changed, so an unchanged empty
                    // list still shows the empty view.
                    if (mList.size() < 1) {
                        showEmptyView(true);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    private void parseData(String returnStr) {
        // Clears before parsing so the cached list and the fresh list are never merged.
        mList.clear();
        JSONArray data = JSONTools.parseArray(returnStr);
        for (int i=0; i<data.length(); i++){
            // Each element becomes a DeviceSchool held in a list of ItemObj, so the click handler
            // reads it through the ItemObj id and name fields.
            mList.add(new DeviceSchool(JSONTools.getJSONObject(data,i)));
        }
        mAdapter.notifyDataSetChanged();
    }

}
