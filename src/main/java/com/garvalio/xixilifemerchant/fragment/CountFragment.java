/*
 * Statistics screen that hosts four CountDateFragment pages (year, month, day, date range) under a
 * tab bar. It shows the selected page's total in one label. Each page reports its total to
 * MainActivity, and the label is refreshed from there when the user switches tabs or when
 * updateAmount matches the current page. The title's right text opens the recharge list.
 */
package com.garvalio.xixilifemerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvalio.baseframe.adapter.ListFragmentPagerAdapter;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.RechargeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<CharSequence> mTabs;
    private List<Fragment> mFragments;
    private TextView tv_total;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_count, null);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_body);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_date);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        return view;
    }

    @Override
    protected void initData() {
        // mBaseTitle is used without a null check, so the layout must contain a base_title view.
        mBaseTitle.setTitle("统计");
        mBaseTitle.setRightText("充值列表");

        // A limit of 3 around any page keeps all four pages alive, so each loads its data once and
        // keeps its picked dates while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);

        mTabs = new ArrayList<>();
        mTabs.add("年");
        mTabs.add("月");
        mTabs.add("日");
        mTabs.add("日期筛选");
        mTabLayout.setTabTextColors(ResUtil.getColor(mContext, R.color.gray_dark), ResUtil.getColor(mContext, R.color.colorPrimary));
        mTabLayout.setupWithViewPager(mViewPager);

        mFragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Bundle args = new Bundle();
            // The "index" value equals the tab position, which CountDateFragment uses as its mode
            // and as its key in MainActivity's amount map.
            args.putInt("index", i);
            mFragments.add(CountDateFragment.newInstance(args));
        }

        mViewPager.setAdapter(new ListFragmentPagerAdapter(getChildFragmentManager(), mFragments, mTabs));

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // The right title text's click listener is set by initTitleView in the base class.
                startActivity(new Intent(mContext, RechargeActivity.class));
                break;
        }
    }

    @Override
    protected void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mContext instanceof MainActivity) {
                    Map<Integer, String> temp = ((MainActivity) mContext).getAmount();
                    if (temp != null) {
                        // Amounts are keyed by tab position; a page that has not reported a total
                        // yet shows "0.00".
                        String amount = temp.get(position);
                        tv_total.setText(amount == null ? "0.00" : amount);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateAmount(int index, String money) {
        // Totals for pages that are not current are ignored here and shown by onPageSelected when
        // their tab is chosen; the null check covers calls that come before initView has run.
        if(mViewPager != null && index == mViewPager.getCurrentItem()){
            tv_total.setText(money == null ? "0.00" : money);
        }
    }


}
