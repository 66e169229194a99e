/*
 * Vertical layout that holds a header, the refreshable view made by the subclass and a footer, and
 * turns over-scroll drags into refreshes. Touch handling detects a drag past the touch slop at the
 * matching edge and grows the header or footer with the finger. A release past the threshold locks
 * into a refreshing state, which ignores touches and calls the listeners until onRefreshComplete
 * resets it. mPullDown, set when the drag starts, decides which end each later step works on.
 */
package com.garvalio.baseframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;

/**
 * 下拉刷新 / 上拉加载布局：头部、可刷新的View、底部竖直排列。
 * 可刷新的View在顶部时下拉（PULL_FROM_START、BOTH），在底部时上拉（PULL_FROM_END、BOTH），
 * 手指移动超过阈值后松开即显示正在刷新并回调监听，onRefreshComplete收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    protected T mRefreshableView;
    private TextView mHeaderView;
    /**
     * Inflated from the same layout as the header; only its texts differ.
     */
    private TextView mFooterView;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private int mTouchSlop;
    private int mThreshold;//松开刷新需要的手指移动距离
    private int mHeaderHeight;//正在刷新时头部的高度
    private float mDownY;
    private boolean mIsBeingDragged;
    /**
     * True for a pull at the top, which uses the header; false for a pull at the bottom, which
     * uses the footer.
     */
    private boolean mPullDown;
    /**
     * While this is true, both touch handlers return false, so no drag can start until
     * onRefreshComplete.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (48 * density);
        // At density 2, for example, the refreshing header is 96px and the release threshold is
        // 120px of finger travel.
        mThreshold = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = (TextView) inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        mFooterView = (TextView) inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        // Runs inside the base constructor, before subclass field initializers, so the subclass
        // must rely only on its arguments here.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Header and footer start at height 0, and the weight gives the middle view all remaining
        // height.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // reset runs after the views are added because setHeight needs the LayoutParams that
        // addView attached.
        reset();
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * 刷新完成，收起头部和底部
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY() - mDownY);
                break;
        }
        // Returning true once a drag is seen takes the rest of the gesture from the child and
        // sends it to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // Reached when the child did not take the gesture, so the drag check is
                    // repeated here.
                    checkDrag(ev.getY() - mDownY);
                }
                if (mIsBeingDragged) {
                    onPull(getDistance(ev));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only a release that travelled at least the threshold refreshes; a cancel or
                    // a short pull collapses back.
                    if (ev.getAction() == MotionEvent.ACTION_UP && getDistance(ev) >= mThreshold) {
                        startRefresh();
                    } else {
                        reset();
                    }
                }
                break;
        }
        // Always consuming keeps the gesture's later move and up events coming here.
        return true;
    }

    /**
     * 在顶部下拉或在底部上拉超过touchSlop时开始拖动
     */
    private void checkDrag(float dy) {
        if (dy > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)
                && !mRefreshableView.canScrollVertically(-1)) {
            mIsBeingDragged = true;
            mPullDown = true;
        } else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
                && !mRefreshableView.canScrollVertically(1)) {
            mIsBeingDragged = true;
            mPullDown = false;
        }
    }

    /**
     * 手指沿拖动方向移动的距离
     */
    private float getDistance(MotionEvent ev) {
        return mPullDown ? ev.getY() - mDownY : mDownY - ev.getY();
    }

    /**
     * 拖动中：头部（或底部）高度为手指移动距离的一半
     */
    private void onPull(float distance) {
        TextView view = mPullDown ? mHeaderView : mFooterView;
        // A 100px pull makes a 50px header; a negative distance after the finger reverses clamps
        // to 0.
        setHeight(view, (int) Math.max(0, distance / 2));
        if (distance >= mThreshold) {
            view.setText(mPullDown ? "松开刷新" : "松开加载");
        } else {
            view.setText(mPullDown ? "下拉刷新" : "上拉加载");
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        TextView view = mPullDown ? mHeaderView : mFooterView;
        // The height is fixed at the refreshing height whatever the pull length, and both listener
        // kinds are called if both are set.
        setHeight(view, mHeaderHeight);
        view.setText(mPullDown ? "正在刷新…" : "正在加载…");
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            if (mPullDown) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        setHeight(mHeaderView, 0);
        setHeight(mFooterView, 0);
        mHeaderView.setText("下拉刷新");
        mFooterView.setText("上拉加载");
    }

    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
