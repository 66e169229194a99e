/*
 * Shows order and system messages as two MessageFragment pages in a ViewPager, with a RadioGroup
 * kept in step with the pager. Each fragment receives its message type in a Bundle under "type".
 * Checking a radio button moves the pager, and swiping checks the matching button. Neither update
 * loops, because each side ends up aimed at the state already in place.
 */
package com.garvalio.xixilifemerchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvalio.baseframe.adapter.ListFragmentPagerAdapter;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.MessageAdapter;
import com.garvalio.xixilifemerchant.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 消息
 */
public class MessageActivity extends BaseActivity {

    private RadioGroup rg_message;
    private RadioButton rb_msg_0, rb_msg_1;
    private ViewPager vp_fragment;

    private ListFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);
        rg_message = (RadioGroup) findViewById(R.id.rg_message);
        rb_msg_0 = (RadioButton) findViewById(R.id.rb_msg_0);
        rb_msg_1 = (RadioButton) findViewById(R.id.rb_msg_1);
        vp_fragment = (ViewPager) findViewById(R.id.vp_fragment);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle(R.string.message);
        setSwipeBackEnable(false);

        Bundle mBundle;
        mBundle = new Bundle();
        mBundle.putInt("type", MessageAdapter.VIEW_TYPE_SYSTEM);
        MessageFragment systemFragment = MessageFragment.newInstance(mBundle);

        // A new Bundle is made so each fragment keeps its own "type" value.
        mBundle = new Bundle();
        mBundle.putInt("type", MessageAdapter.VIEW_TYPE_ORDER);
        MessageFragment orderFragment = MessageFragment.newInstance(mBundle);

        mFragments = new ArrayList<>();
        // The order fragment is added first, so page 0 and rb_msg_0 are orders, and page 1 and
        // rb_msg_1 are system messages.
        mFragments.add(orderFragment);
        mFragments.add(systemFragment);
        mAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        vp_fragment.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // Maps the checked button to the page with the same index.
        rg_message.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_msg_0:
                        vp_fragment.setCurrentItem(0);
                        break;
                    case R.id.rb_msg_1:
                        vp_fragment.setCurrentItem(1);
                        break;
                }
            }
        });

        vp_fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager is already on this position, so this call does not move it.
                vp_fragment.setCurrentItem(position);
                switch (position) {
                    case 0:
                        // Checking a button that is already checked does not fire the listener
                        // again, so the two listeners do not call each other endlessly.
                        rg_message.check(R.id.rb_msg_0);
                        break;
                    case 1:
                        rg_message.check(R.id.rb_msg_1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
