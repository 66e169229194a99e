/*
 * Abstract base for the app's screens. onCreate runs the template sequence initView,
 * initTitleView, initData, initEvent, so a subclass must call setContentView in initView before
 * the shared title bar is looked up. post sends requests through a per-activity HttpManager and
 * adds the stored access token. Results come back to httpCallBack, which first hides the loading
 * view and progress dialog, then sends the user to login on codes 101/102 or shows the
 * network-error view on failure. Subclasses override httpCallBack, call super first, and then
 * handle their own request IDs. The back key is offered to the selected BackHandledFragment, then
 * to the fragment back stack, and only then to the activity.
 */
package com.garvalio.xixilifemerchant.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garvalio.baseframe.backpressed.BackHandledFragment;
import com.garvalio.baseframe.backpressed.BackHandledInterface;
import com.garvalio.baseframe.okhttp3.HttpCallback;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.swipeback.SwipeBackActivity;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.BaseTitle;
import com.garvalio.baseframe.view.BaseToast;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.MyApplication;
import com.garvalio.xixilifemerchant.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类Activity，用于Activity展示
 */

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener, BackHandledInterface, HttpCallback {
    private final String LOG_TAG = BaseActivity.class.getSimpleName();

    /**
     * Null on layouts without R.id.base_title. Subclasses that call mBaseTitle.setTitle in
     * initData assume the layout includes it.
     */
    protected BaseTitle mBaseTitle;
    /**
     * The loading, empty and network-error views are looked up lazily on first use and stay null
     * if the layout lacks them, which makes the show methods no-ops.
     */
    private View mLoadingView;
    private View mEmptyView;
    private View mNetworkErrorView;

    /**
     * Registered by fragments through setSelectedFragment and consulted first in isBackPressed.
     */
    private BackHandledFragment mBackHandedFragment;//BACK键分发事件
    private ProgressDialog mProgressDialog;
    private HttpManager mHttpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*不是任务根且由启动器启动时直接结束，避免重复启动主界面*/
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                Log.w(LOG_TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
        }
        // Created before the init hooks so that subclasses may call post from initData.
        mHttpManager = new HttpManager(this);
        initView();
        initTitleView();
        initData();
        initEvent();
    }

    /**
     * 初始化页数据
     */
    protected abstract void initData();

    /**
     * 初始化页面布局
     */
    protected abstract void initView();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

    /**
     * 重新加载数据，在网络加载失败后调用
     */
    protected void reloadData() {
    }

    /**
     * Runs after initView, so the title bar exists only once setContentView has been called. The
     * title defaults to app_name until a subclass overrides it in initData.
     */
    protected void initTitleView() {
        mBaseTitle = (BaseTitle) findViewById(R.id.base_title);
        if (mBaseTitle != null) {
            mBaseTitle.setTitleColor(R.color.white);//标题颜色
            mBaseTitle.setSildeTextColor(R.color.white);//标题右边的文字颜色
            mBaseTitle.setBgColor(R.color.colorPrimary);//标题背景颜色
            mBaseTitle.setTitle(R.string.app_name);//设置标题，默认为app_name
            mBaseTitle.setLeftIcon(R.drawable.ic_back);//标题左边图标
            mBaseTitle.setLeftOnClickListener(this);//标题左边点击
            mBaseTitle.setRightOnClickListener(this);//标题右边可点击的文字点击
        }
    }

    @Override
    public void onClick(View v) {
        // tv_network_error and tv_empty reach this listener only after showNetWorkErrorView or
        // showEmptyView has attached it. Both of them call reloadData.
        int i = v.getId();
        if (i == R.id.tv_left) {
            onBackPressed();
        } else if (i == R.id.tv_title) {

        } else if (i == R.id.tv_network_error) {
            //网络加载失败的布局的重新加载数据事件
            reloadData();

        } else if (i == R.id.tv_empty) {
            //空布局的重新加载数据事件
            reloadData();

        }
    }

    /**
     * 网络post请求
     *
     * @param requestID 请求ID
     * @param url       链接
     * @param params    请求参数
     */
    protected void post(int requestID, String url, Map<String, String> params) {
        post(requestID, url, params, null);
    }

    /**
     * 网络post请求
     *
     * @param requestID 请求ID
     * @param url       链接
     * @param params    请求参数
     * @param files     上传的图片文件
     */
    protected void post(int requestID, String url, Map<String, String> params, List<String> files) {
        // When the caller passes a map, it is modified in place by the token insertion below.
        if (params == null) {
            params = new HashMap<>();
        }
        String userAccessToken = SPHelper.getString(this, Constant.SP_USER_ACCESS_TOKEN);
        // The token is added only when one is stored. Before login, or after backToLogin, the
        // request goes out without it.
        if (!TextUtils.isEmpty(userAccessToken)) {
            params.put(Constant.SP_USER_ACCESS_TOKEN, userAccessToken);
        }
        mHttpManager.doPOST(requestID, this, url, params, files);
        // Starting a request hides any earlier empty or error view. The loading view is left for
        // the caller to show.
        showEmptyView(false);
        showNetWorkErrorView(false);
    }


    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        // Runs for every response, success or not, so subclasses calling super never leave a
        // spinner or dialog open.
        showLoadingView(false);
        cancelProgressDialog();
        // 101 and 102 are treated as session-expired codes from the server: stored login data is
        // cleared and the login screen opens.
        if (responseCode == 101 || responseCode == 102) {
            //重新登录
            MyApplication.getInstance().backToLogin();
        } else if (responseCode == HttpManager.CODE_REQUEST_FAILED || responseCode == HttpManager.CODE_HTTP_ERROR || responseCode == HttpManager.CODE_DATA_ERROR) {
            //请求失败 显示错误界面
            showNetWorkErrorView(true);
        }
    }

    /**
     * 请求加载时的loading布局，一般在请求发起显示，请求到数据关闭
     *
     * @param show 是否显示loading
     */
    protected void showLoadingView(boolean show) {
        // The lookup is retried on each call while the view is still null, so a view inflated
        // later is still found.
        if (mLoadingView == null) mLoadingView = findViewById(R.id.ll_loading);
        if (mLoadingView != null) mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 空数据页面，当请求到数据后发现数据为空时显示，一般在httpCallBack中调用
     *
     * @param show 是否显示
     */
    protected void showEmptyView(boolean show) {
        if (mEmptyView == null) {
            mEmptyView = findViewById(R.id.ll_empty);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            // The reload listener is reattached on every call, whether the view is being shown or
            // hidden.
            View textView = mEmptyView.findViewById(R.id.tv_empty);
            textView.setOnClickListener(this);
        }
    }

    /**
     * 网络错误页面，当请求失败时显示
     *
     * @param show 是否显示
     */
    protected void showNetWorkErrorView(boolean show) {
        if (mNetworkErrorView == null) {
            mNetworkErrorView = findViewById(R.id.ll_network_error);
        }
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
            View textView = mNetworkErrorView.findViewById(R.id.tv_network_error);
            textView.setOnClickListener(this);
        }
    }

    /**
     * 显示进度框
     *
     * @param message 进度框上显示的文字
     */
    protected void showProgressDialog(String message) {
        showProgressDialog(message, true, true);
    }

    /**
     * 关闭进度框
     */
    protected void cancelProgressDialog() {
        showProgressDialog("", false, true);
    }

    /**
     * @param message 进度框上显示的文字
     * @param show    是否显示，true为显示，false为隐藏
     * @param cancel  是否可以返回关闭： true为是，false为否
     */
    protected void showProgressDialog(final String message, boolean show, boolean cancel) {
        if (show) {
            // A single dialog instance is reused. The message and cancelable flag are updated each
            // time, and show is skipped if it is already visible, so repeated calls do not stack
            // dialogs.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setCancelable(cancel);
            if (TextUtils.isEmpty(message)) {
                // An empty or null message falls back to the R.string.waiting text.
                mProgressDialog.setMessage(getString(R.string.waiting));
            } else {
                mProgressDialog.setMessage(message);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else {
            // Hiding is a no-op if no dialog was ever created, so cancelProgressDialog is harmless
            // in onDestroy or in callbacks.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
        }

    }

    protected void showToast(String msg) {
        new BaseToast(this).showShortToast(msg);
    }

    protected void showToast(int resId) {
        new BaseToast(this).showShortToast(resId);
    }

    protected void showToastLong(String msg) {
        new BaseToast(this).showLongToast(msg);
    }

    /**
     * 设置透明状态栏
     *
     * @param on true为设置透明状态栏，false为取消
     */
    protected void showTransparentStatusBar(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 收起键盘
     */
    protected void hideKeyboard() {
        // Runs only when the window's soft input mode is not the hidden state and some view has
        // focus, because the focused view's window token is needed to hide the keyboard.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /******************BACK键分发相关***************************************************************/
    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        /*
         * 判断是否满足分发back事件，在Fragment中按下back键判断
         * 如果满足条件，返回父Activity，否则自行决定是否关闭Fragment
         */
        if (isBackPressed()) {
            super.onBackPressed();
        }
    }

    protected boolean isBackPressed() {
        // Example: with no selected fragment and two back-stack entries, one entry is popped and
        // false is returned, so the activity stays open. With an empty stack, true lets
        // onBackPressed close the activity. A fragment that consumes the event also gives false.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                return true;
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
        return false;
    }
    /**********************************************************************************************/

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so it is not left attached to a
        // destroyed activity.
        cancelProgressDialog();
        super.onDestroy();
    }

}
