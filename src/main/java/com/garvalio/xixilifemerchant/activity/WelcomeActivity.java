/*
 * Shows a welcome screen with a paged image banner, then leaves for the login screen or the main
 * screen. BaseActivity's hooks build it: initView finds the pager, the dot row and the enter
 * button, initData gives the looping adapter and the page listener one shared image list, and
 * initEvent wires the button. On each resume after the phone-state permission check passes, a list
 * of at most one image starts a one-second timer. Otherwise the user pages to the last image,
 * where the enter button appears. Both paths end in goNext, which also finishes this activity, so
 * Back does not come back here.
 */
package com.garvalio.xixilifemerchant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvalio.baseframe.adapter.LoopPageChangeListener;
import com.garvalio.baseframe.adapter.LoopViewPagerAdapter;
import com.garvalio.baseframe.permission.PermissionsActivity;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private Button mEnterButton;
    /**
     * Shared by the adapter and the page listener. The listener only gets the size once, when it
     * is built, so images added later do not change its page count.
     */
    private List<String> mImageList;
    /**
     * Created only on the short-list path of onResume. onPause cancels it when it is set.
     */
    private Timer mTimer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_welcome);
        mViewPager = (ViewPager) findViewById(R.id.vp_banner);
        mDotLayout = (LinearLayout) findViewById(R.id.ll_dots);
        mEnterButton = (Button) findViewById(R.id.btn_enter);
    }

    @Override
    protected void initData() {
        showTransparentStatusBar(true);
        mImageList = new ArrayList<>();
        mViewPager.setAdapter(new LoopViewPagerAdapter(this, mImageList, false));
        // The count is read now, from a list that was just created empty, so the listener starts
        // with a count of 0.
        mViewPager.addOnPageChangeListener(new MyLoopPageChangeListener(this, mDotLayout, mImageList.size()));
    }

    @Override
    protected void initEvent() {
        mEnterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When checkPermission returns false, nothing is scheduled on this resume.
        if (PermissionsActivity.checkPermission(this, "请允许APP读取电话状态", Manifest.permission.READ_PHONE_STATE)) {
            // With one page or none there is nothing to swipe, so the screen moves on by itself
            // after one second. With more pages, the enter button on the last page does it.
            // onPause cancels the timer, so only the last resume's timer fires.
            if (mImageList.size() <= 1) {
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own background thread, not on the main
                        // thread.
                        goNext();
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    //页面跳转
    private void goNext() {
        // The stored access token picks the target. An empty token leads to LoginActivity and any
        // other value leads to MainActivity.
        String userAccessToken = SPHelper.getString(this, Constant.SP_USER_ACCESS_TOKEN);
        if (StringUtil.isEmpty(userAccessToken)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private class MyLoopPageChangeListener extends LoopPageChangeListener {
        public MyLoopPageChangeListener(Context context, LinearLayout dotLayout, int count) {
            super(context, dotLayout, count);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // getCount returns the count given at construction. For example, with a count of 3 the
            // button shows only at position 2 and is hidden on every other page.
            if (position == getCount() - 1)
                mEnterButton.setVisibility(View.VISIBLE);
            else
                mEnterButton.setVisibility(View.GONE);
        }
    }
}
