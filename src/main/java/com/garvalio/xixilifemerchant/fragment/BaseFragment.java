/*
 * Base for the app's screen fragments. The subclass builds the view through initView, and once the
 * activity exists the context and HTTP manager are set up before initTitleView, initData and
 * initEvent run in that order. Requests go out through post or postImage with this fragment as the
 * callback. httpCallBack then closes the loading view and progress dialog, sends codes 101/102
 * back to login and shows the network-error view on failure codes. The loading, empty and
 * network-error views are found lazily by fixed ids, and their retry text reaches reloadData
 * through onClick.
 */
package com.garvalio.xixilifemerchant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvalio.baseframe.backpressed.BackHandledFragment;
import com.garvalio.baseframe.okhttp3.HttpCallback;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.BaseTitle;
import com.garvalio.baseframe.view.BaseToast;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.MyApplication;
import com.garvalio.xixilifemerchant.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends BackHandledFragment implements View.OnClickListener, HttpCallback {
    private HttpManager mHttpManager;

    protected Context mContext;
    protected BaseTitle mBaseTitle;
    private View mEmptyView;
    private View mNetworkErrorView;
    private View mLoadingView;
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Context and HTTP manager must exist before the three hooks, because subclasses call post
        // and use mContext inside initData.
        mContext = getActivity();
        mHttpManager = new HttpManager(mContext);
        // Styling the title first lets a subclass overwrite its title and right text in initData.
        // getView() is non-null here because onCreateView returned initView's view.
        initTitleView();
        initData();
        initEvent();
    }

    protected abstract View initView(LayoutInflater inflater);

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Runs when the empty or network-error retry text is tapped; the base version does nothing, so
     * retry has no effect unless a subclass overrides it.
     */
    protected void reloadData(){

    };

    protected void initTitleView() {
        // If the layout has no base_title view, mBaseTitle stays null and no styling or listeners
        // are set.
        mBaseTitle = (BaseTitle) getView().findViewById(R.id.base_title);
        if (mBaseTitle != null) {
            mBaseTitle.setTitleColor(R.color.white);
            mBaseTitle.setSildeTextColor(R.color.white);
            mBaseTitle.setBgColor(R.color.colorPrimary);
            mBaseTitle.setTitle(R.string.app_name);

            mBaseTitle.setLeftOnClickListener(this);
            mBaseTitle.setRightOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.tv_network_error:
                reloadData();
                break;
            case R.id.tv_empty:
                reloadData();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The base version does nothing and returns false, so the title's left text triggers no
        // navigation unless a subclass overrides this.
        return false;
    }

    /**
     *
     * @param requestID 请求接口标识
     * @param url   加载的网址
     * @param params    请求参数
     */
    protected void post(int requestID, String url, Map<String, String> params) {

        // A null map is replaced; a non-null map belongs to the caller and receives the token
        // entry as well.
        if (params == null)
            params = new HashMap<String, String>();

        // The stored access token is attached only when non-empty.
        String user_access_token = SPHelper.getString(mContext, Constant.SP_USER_ACCESS_TOKEN);
        if (!TextUtils.isEmpty(user_access_token)) {
            params.put(Constant.SP_USER_ACCESS_TOKEN, user_access_token);
        }

        mHttpManager.doPOST(requestID, this, url, params);

        // Both views are hidden as soon as a request is dispatched; httpCallBack shows the error
        // view again if the request fails.
        showEmptyView(false);
        showNetWorkErrorView(false);
    }

    /**
     * Unlike post, this adds no access token and leaves the empty and error views as they are.
     */
    protected void postImage(int requestID, String url, List<String> paths) {
        mHttpManager.uploadImages(requestID, this, url, paths);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        // Runs before any code check, so the loading view and dialog close for every response.
        showLoadingView(false);
        cancelProgressDialog();

        if (responseCode == 101 || responseCode == 102) {//账户错误或用户过期
            MyApplication.getInstance().backToLogin();
            // This returns only from this method; a subclass that calls super still runs its own
            // handling afterwards.
            return;
        }

        if (responseCode == HttpManager.CODE_REQUEST_FAILED
                || responseCode == HttpManager.CODE_HTTP_ERROR
                || responseCode == HttpManager.CODE_DATA_ERROR) {
            showNetWorkErrorView(true);
            return;
        }
    }

    /**
     * 是否显示加载中布局视图，初始时显示
     * 成功后隐藏，获取数据失败也需要隐藏
     */
    protected void showLoadingView(boolean show) {
        if (mLoadingView == null) {
            // The lookup is cached after the first call; if the layout lacks the id, every call
            // does nothing.
            mLoadingView = getView().findViewById(R.id.ll_loading);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示空布局视图，无内容时显示
     * 添加数据时要隐藏
     */
    protected void showEmptyView(boolean show) {
        if (mEmptyView == null) {
            mEmptyView = getView().findViewById(R.id.ll_empty);
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            // The retry listener is set again on each call, so a tap reaches onClick and then
            // reloadData.
            View tv_empty = mEmptyView.findViewById(R.id.tv_empty);
            tv_empty.setOnClickListener(this);
        }
    }

    /**
     * 是否显示无网络布局视图，无网或接口返回错误时显示
     * 添加数据时要隐藏
     */
    protected void showNetWorkErrorView(boolean show) {
        if (mNetworkErrorView == null) {
            mNetworkErrorView = getView().findViewById(R.id.ll_network_error);
        }

        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
            View tv_network_error = mNetworkErrorView.findViewById(R.id.tv_network_error);
            tv_network_error.setOnClickListener(this);
        }
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(message, true, true);
    }

    protected void cancelProgressDialog() {
        // With show false, the dialog is only dismissed; the object is kept and reused by the next
        // show.
        showProgressDialog("", false, true);
    }
    /**
     * 显示进度条对话框
     * @param message 显示文字
     * @param show 是否显示
     * @param cancelable 是否可取消
     */
    protected void showProgressDialog(String message, boolean show, boolean cancelable) {
        if (show) {
            if (mProgressDialog == null) {
                // There is one dialog per fragment, created on the first show; later calls only
                // update its cancelable flag and message.
                mProgressDialog = new ProgressDialog(mContext);
            }

            mProgressDialog.setCancelable(cancelable);

            // A null or empty message falls back to the waiting string resource.
            if (TextUtils.isEmpty(message)) {
                mProgressDialog.setMessage(getString(R.string.waiting));
            } else {
                mProgressDialog.setMessage(message);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
        }
    }

    protected void showToast(String text) {
        new BaseToast(mContext).showShortToast(text);
    }

    protected void showToastLong(String text) {
        new BaseToast(mContext).showLongToast(text);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Closes any dialog that is still open so it does not outlive the fragment.
        cancelProgressDialog();
        super.onDestroy();
    }
}
