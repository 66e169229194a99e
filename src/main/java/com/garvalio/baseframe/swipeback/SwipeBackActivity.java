/*
 * Activity base that closes itself on a rightward swipe starting at the left edge. It watches
 * touches in dispatchTouchEvent before any view sees them, and passes other events through
 * unchanged.
 */
package com.garvalio.baseframe.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * 右滑返回：从屏幕左边缘向右滑过三分之一宽度时关闭页面
 */
public class SwipeBackActivity extends AppCompatActivity {
    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    /**
     * 是否开启右滑返回，默认开启
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getResources().getDisplayMetrics().widthPixels;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Only gestures starting in the leftmost tenth count; on a 1080px-wide screen,
                // that is x below 108.
                mTracking = mSwipeBackEnable && mDownX < width / 10f;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                // The page closes when the release is more than a third of the width to the right
                // (over 360px on 1080px) and the vertical drift is smaller than the horizontal.
                if (mTracking && dx > width / 3f && Math.abs(ev.getY() - mDownY) < dx) {
                    mTracking = false;
                    // 取消子View的本次触摸，避免误触点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    finish();
                    // Consuming the up event keeps it from the views, which got the cancel
                    // instead.
                    return true;
                }
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
