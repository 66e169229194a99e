/*
 * Shows recharge orders fetched from the server, filtered by an int "index" argument that is sent
 * as the "type" parameter. initData builds the shared list and adapter, disables pull-to-refresh
 * and requests the list, and reloadData requests it again. The HTTP callback replaces the list
 * contents with parsed orders, refreshes the adapter and shows the empty view when none arrive.
 */
package com.garvalio.xixilifemerchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.RechargeAdapter;
import com.garvalio.xixilifemerchant.bean.RechargeOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RechargeFragment extends BaseFragment {

	/**
	 * Tags the list request so httpCallBack can match its response.
	 */
	private final int REQUEST_ID_LIST = 11;

	private int index;

	private PullToRefreshListView mRefreshView;
	private RechargeAdapter mAdapter;
	private List<RechargeOrder> mList;

	/**
	 * The bundle should hold an int under "index", which initData reads.
	 */
	public static RechargeFragment newInstance(Bundle bundle) {
		RechargeFragment fragment = new RechargeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.fragment_recharge, null);
		mRefreshView = (PullToRefreshListView) rootView
				.findViewById(R.id.refresh_view);
		return rootView;
	}

	@Override
	protected void initData() {
		// getInt yields 0 when the key is absent, so the request then sends type "0".
		index = getArguments().getInt("index");
		mList = new ArrayList<>();
		mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The adapter holds mList itself, so the callback edits that same list and only notifies
		// the adapter.
		mAdapter = new RechargeAdapter(mContext, mList);
		mRefreshView.setAdapter(mAdapter);
		getOrderList();
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void reloadData() {
		super.reloadData();
		getOrderList();
	}

	private void getOrderList() {
		Map<String, String> params = new HashMap<>();
		// The int becomes a string by concatenation, e.g. index 2 gives "2".
		params.put("type", "" + index);
		post(REQUEST_ID_LIST, Constant.URL_RECHARGE_LIST, params);
		showLoadingView(true);
	}

	@Override
	public void httpCallBack(int requestId, int responseCode, String returnStr) {
		super.httpCallBack(requestId, responseCode, returnStr);
		switch (requestId) {
		case REQUEST_ID_LIST:
			// 900 is the server's success code
			if (responseCode == HttpManager.CODE_SUCCESS) {
				JSONArray array = JSONTools.parseArray(returnStr);
				// Clearing first makes a reload replace the rows instead of appending to them.
				mList.clear();
				for (int i = 0; i < array.length(); i++) {
					mList.add(new RechargeOrder(JSONTools.getJSONObject(array, i)));
				}
				mAdapter.notifyDataSetChanged();
				if (mList.size() < 1) {
					showEmptyView(true);
				}
			} else {
				// On failure the response text itself becomes the toast message.
				showToast(returnStr);
			}
			break;
		}
	}
}
