/*
 * Lists either order messages or system messages, chosen by the "type" argument given to
 * newInstance, with pull-down to reload and pull-up to fetch further pages. getData posts the
 * current page number for the chosen type. httpCallBack appends each page to mList, which
 * MessageAdapter also holds, and decides whether more pages may exist. Tapping a row marks it read
 * locally and on the server through readMsg, then either opens a system message's detail or
 * toggles an order message open or closed. page is the only paging state and moves forward only in
 * httpCallBack.
 */
package com.garvalio.xixilifemerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.activity.WebTextActivity;
import com.garvalio.xixilifemerchant.adapter.MessageAdapter;
import com.garvalio.xixilifemerchant.bean.ItemObj;
import com.garvalio.xixilifemerchant.bean.MsgOrder;
import com.garvalio.xixilifemerchant.bean.MsgSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 消息列表
 */
public class MessageFragment extends BaseFragment {
    /**
     * IDs let httpCallBack tell list loads apart from read-marking calls; the two read IDs share
     * one branch there.
     */
    private final int REQUEST_ID_MSG_SYS = 19;
    private final int REQUEST_ID_MSG_SYS_READ = 29;
    private final int REQUEST_ID_MSG_ORDER = 18;
    private final int REQUEST_ID_MSG_ORDER_READ = 28;

    private PullToRefreshRecyclerView mRefreshView;

    private List<ItemObj> mList;
    private MessageAdapter mAdapter;

    //当前的页数
    private int page;
    //当前需要的数据视图
    private int viewType;

    /**
     * The Bundle must carry an int "type" equal to VIEW_TYPE_ORDER or VIEW_TYPE_SYSTEM; getData
     * posts nothing for any other value.
     */
    public static MessageFragment newInstance(Bundle bundle) {
        MessageFragment mFragment = new MessageFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.refresh_recycler_view, null);
        mRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.refresh_view);
        return view;
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();

        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // viewType decides the request URL, the bean class built for each row and the adapter's
        // layout, so it is read once and kept for the fragment's life.
        viewType = getArguments().getInt("type");
        mAdapter = new MessageAdapter(mContext, mList, viewType);
        mRefreshView.setAdapter(mAdapter);

        // Paging starts at 1; a page-1 reply clears the list before appending.
        page = 1;
        getData(viewType);
        showLoadingView(true);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // Resetting to the first page makes the reply replace the list rather than append to it.
        page = 1;
        getData(viewType);
        showLoadingView(true);
    }

    @Override
    protected void initEvent() {
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                getData(viewType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // page is left alone here: httpCallBack already advanced it after the last full
                // page arrived.
                getData(viewType);
            }
        });

        mAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String tag, int position) {
                if ("msg_system".equals(tag)) {//系统消息
                    //查看详情
                    MsgSystem obj = (MsgSystem) mList.get(position);
                    //标记已读
                    if (!obj.isRead) {
                        // The flag is set and redrawn before the server answers; if the call
                        // fails, only a toast appears and the row still shows as read.
                        readMsg(viewType, obj.id);
                        obj.isRead = true;
                        mAdapter.notifyDataSetChanged();
                    }

                    //进入详情
                    Intent mIntent = new Intent(mContext, WebTextActivity.class);
                    mIntent.putExtra(WebTextActivity.WEB_TITLE, obj.name);
                    mIntent.putExtra(WebTextActivity.WEB_CONTENT, obj.content);
                    // time holds seconds; the long literal 1000L keeps the milliseconds product in
                    // long, since an int product would overflow for any time above about 2147483
                    // seconds.
                    mIntent.putExtra(WebTextActivity.WEB_TIME, TimeUtil.format(obj.time * 1000L, "yyyy.MM.dd HH:mm:ss"));
                    startActivity(mIntent);
                } else if ("msg_order".equals(tag)) {//订单消息
                    MsgOrder obj = (MsgOrder) mList.get(position);
                    //修改为已读
                    if (!obj.isRead) {
                        readMsg(viewType, obj.id);
                        obj.isRead = true;
                    }
                    //收起/展开
                    obj.check = !obj.check;
                    // One notify covers both the read flag and the expanded state flipped just
                    // above.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getData(int type) {
        Map<String, String> params = new HashMap<>();
        // page is sent as text because post takes a String-to-String map.
        params.put("page", page + "");

        switch (type) {
            case MessageAdapter.VIEW_TYPE_ORDER://订单消息列表
                post(REQUEST_ID_MSG_ORDER, Constant.URL_MSG_ORDER, params);
                break;
            case MessageAdapter.VIEW_TYPE_SYSTEM://系统消息列表
                post(REQUEST_ID_MSG_SYS, Constant.URL_MSG_SYS, params);
                break;
        }
    }

    private void readMsg(int type, int id) {
        Map<String, String> params = new HashMap<>();

        switch (type) {
            case MessageAdapter.VIEW_TYPE_ORDER://订单消息标记已读
                // The two read endpoints name the ID parameter differently: noId for order
                // messages and nId for system ones.
                params.put("noId", id + "");
                post(REQUEST_ID_MSG_ORDER_READ, Constant.URL_MSG_ORDER_READ, params);
                break;
            case MessageAdapter.VIEW_TYPE_SYSTEM://系统消息标记已读
                params.put("nId", id + "");
                post(REQUEST_ID_MSG_SYS_READ, Constant.URL_MSG_SYS_READ, params);
                break;
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);
        // Stops the spinner for every response, read-marking replies included.
        mRefreshView.onRefreshComplete();

        switch (requestId) {
            case REQUEST_ID_MSG_ORDER://订单消息
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    JSONArray array = JSONTools.parseArray(returnStr);
                    // Only the first page replaces the list; later pages append below what is
                    // already shown.
                    if (page == 1) mList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        mList.add(new MsgOrder(JSONTools.getJSONObject(array, i)));
                    }
                    mAdapter.notifyDataSetChanged();

                    // Checks mList rather than this page, so the empty view appears only when
                    // nothing at all has loaded.
                    if (mList.size() < 1) {
                        showEmptyView(true);
                    }

                    // A page shorter than 10 is taken as the last one: pull-up is switched off and
                    // page stays put, while a full page advances page and enables pull-up. For
                    // example, 25 messages arrive as 10 (page becomes 2), 10 (page becomes 3),
                    // then 5 (page stays 3 and pull-up turns off).
                    if (array.length() < 10) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        page++;
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_MSG_SYS://系统消息
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    JSONArray array = JSONTools.parseArray(returnStr);
                    // Same paging rule as the order branch, but each element builds a MsgSystem
                    // row.
                    if (page == 1) mList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        mList.add(new MsgSystem(JSONTools.getJSONObject(array, i)));
                    }
                    mAdapter.notifyDataSetChanged();

                    if (mList.size() < 1) {
                        showEmptyView(true);
                    }

                    if (array.length() < 10) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        page++;
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_MSG_ORDER_READ:
            case REQUEST_ID_MSG_SYS_READ:
                // Success needs no action because the row was already marked read locally before
                // the request.
                if (responseCode != HttpManager.CODE_SUCCESS) {//标记已读失败
                    showToast(returnStr);
                }
                break;
        }
    }
}
