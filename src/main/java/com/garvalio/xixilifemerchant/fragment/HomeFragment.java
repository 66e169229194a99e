/*
 * Shows the home screen's list of device types and keeps the title's message icon in step with the
 * unread-message counts. The list is drawn first from the JSON cached under SP_DEVICE_TYPE, and
 * then from the server. initData builds the list and adapter, draws the cached data, starts the
 * device-type request and starts a location lookup. onResume asks for unread counts each time the
 * fragment resumes. Both requests come back through httpCallBack, keyed by request ID, and
 * parseData is the single place that rewrites mItemList, which the adapter was given.
 */
package com.garvalio.xixilifemerchant.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.AMapUtil;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.activity.DeviceSchoolActivity;
import com.garvalio.xixilifemerchant.activity.MessageActivity;
import com.garvalio.xixilifemerchant.adapter.HomeAdapter;
import com.garvalio.xixilifemerchant.bean.DeviceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Request IDs only tell responses apart in httpCallBack; 33 is the same value MineFragment
     * uses for its unread-count request.
     */
    private final int REQUEST_ID_DEVICE_TYPE = 5;
    private final int REQUEST_ID_MSG_NO_READ = 33;

    private PullToRefreshRecyclerView mRefreshView;
    //数据
    private List<DeviceType> mItemList;
    private HomeAdapter mHomeAdapter;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        mRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.refresh_view);
        return view;
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle(R.string.tab_main_0);
        mBaseTitle.setRightIcon(R.mipmap.xiaoxi);

        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // Pull only from the top: the device types arrive in one unpaged response, so there is
        // nothing to load from the bottom.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mItemList = new ArrayList<>();
        // The adapter is handed mItemList itself, and parseData refills that same instance rather
        // than assigning a new list.
        mHomeAdapter = new HomeAdapter(mContext, mItemList);

        mRefreshView.setAdapter(mHomeAdapter);

        //获取本地数据显示
        String returnStr = SPHelper.getString(mContext, Constant.SP_DEVICE_TYPE);
        // Parsing the cache before the network call lets the last known list appear at once,
        // before or without a server reply.
        parseData(returnStr);

        getData();

        // Coordinates are stored only when the fix carries a non-empty city, so a result without a
        // city leaves the earlier SP_LONGITUDE and SP_LATITUDE values in place.
        AMapUtil.getInstance().initLocation(mContext, new AMapUtil.OnLocationSuccessListener() {
            @Override
            public void onLocation(AMapLocation location) {
                String city = location.getCity();
                if (StringUtil.notEmpty(city)) {
                    SPHelper.setDouble(mContext, Constant.SP_LONGITUDE, location.getLongitude());
                    SPHelper.setDouble(mContext, Constant.SP_LATITUDE, location.getLatitude());
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        mHomeAdapter.setOnViewClickListener(new HomeAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                Intent mIntent = new Intent(mContext, DeviceSchoolActivity.class);
                // position indexes mItemList directly, so it relies on the adapter rows following
                // the list order.
                mIntent.putExtra("deviceTypeID", mItemList.get(position).id);
                startActivity(mIntent);
            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right://消息
                startActivity(new Intent(mContext, MessageActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the icon is refreshed after the user returns
        // from MessageActivity.
        getNoReadMsg();
    }

    private void getNoReadMsg() {
        post(REQUEST_ID_MSG_NO_READ, Constant.URL_MSG_NO_READ, null);
    }

    private void getData() {
        post(REQUEST_ID_DEVICE_TYPE, Constant.URL_DEVICE_TYPE, null);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        // Called for every response, including the unread-count one, so a pending pull-to-refresh
        // spinner stops on whichever request answers first.
        mRefreshView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_ID_DEVICE_TYPE://设备类型列表
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    String temp = SPHelper.getString(mContext, Constant.SP_DEVICE_TYPE);
                    // Only a body that differs from the cache triggers a re-parse and a cache
                    // write; an identical body leaves the list as already drawn from the cache.
                    if (!temp.equals(returnStr)) {
                        parseData(returnStr);
                        SPHelper.setString(mContext, Constant.SP_DEVICE_TYPE, returnStr);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_MSG_NO_READ:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    JSONObject obj = JSONTools.parseJSON(returnStr);
                    int count = JSONTools.getInt(obj, "noCount");
                    int orderCount = JSONTools.getInt(obj, "noOrderCount");//订单消息 数量
                    int sysCount = JSONTools.getInt(obj, "noSysCount");

                    // Any non-zero counter switches to the weidu icon and all three at zero
                    // restore xiaoxi; for example, noCount 0, noOrderCount 2 and noSysCount 0
                    // gives weidu.
                    if (count > 0 || orderCount > 0 || sysCount > 0) {
                        mBaseTitle.setRightIcon(R.mipmap.weidu);
                    } else {
                        mBaseTitle.setRightIcon(R.mipmap.xiaoxi);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * Replaces the whole list with one DeviceType per array element, in array order, then redraws;
     * used both for the cached JSON and for fresh server replies.
     */
    private void parseData(String returnStr) {
        JSONArray array = JSONTools.parseArray(returnStr);

        mItemList.clear();
        for (int i = 0; i < array.length(); i++) {
            mItemList.add(new DeviceType(JSONTools.getJSONObject(array, i)));
        }
        mHomeAdapter.notifyDataSetChanged();
    }
}
