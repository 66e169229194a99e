/*
 * Hosts three RechargeFragment pages in a ViewPager, labelled by tabs for all, unpaid and paid
 * recharges. Each fragment receives its tab position as an "index" argument. The tab titles and
 * fragments go together to the pager adapter, and the TabLayout is bound to the pager so tab taps
 * and swipes stay in step.
 */
package com.garvalio.xixilifemerchant.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garvalio.baseframe.adapter.ListFragmentPagerAdapter;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.fragment.RechargeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表
 *
 */
public class RechargeActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private ListFragmentPagerAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge);
        mTabLayout = (TabLayout) findViewById(R.id.tab_recharge);
        mViewPager = (ViewPager) findViewById(R.id.vp_fragment);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("充值列表");
        setSwipeBackEnable(false);
        // A limit of three off-screen pages covers all three fragments, so none is torn down when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        List<CharSequence> mTabs = new ArrayList<>();
        mTabs.add("全部");
        mTabs.add("未支付");
        mTabs.add("已支付");
        // The first colour is for unselected tabs and the second for the selected tab.
        mTabLayout.setTabTextColors(ResUtil.getColor(this, R.color.gray_dark), ResUtil.getColor(this, R.color.colorPrimary));
        mTabLayout.setupWithViewPager(mViewPager);

        mFragments = new ArrayList<>();
        // The fragment order must match mTabs: index 0 goes with "全部", 1 with "未支付" and 2 with
        // "已支付", so each title lands on the right page.
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            mFragments.add(RechargeFragment.newInstance(bundle));
        }
        mViewPager.setAdapter(new ListFragmentPagerAdapter(this.getSupportFragmentManager(),
                mFragments, mTabs));
    }

    @Override
    protected void initEvent() {

    }

}
