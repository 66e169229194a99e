/*
 * Switches fragments in one container from a RadioGroup. The constructor adds the first fragment
 * and registers this object as the group's listener. Each checked change maps the checked button
 * to its child index and calls showTab, which hides the current fragment and then shows, or first
 * adds, the chosen one. The fragment list must follow the order of the group's children, and
 * mCurrentTab carries the visible index between calls.
 */
package com.garvalio.baseframe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换Fragment：第i个按钮选中时隐藏当前的，显示第i个（第一次时添加）
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private FragmentActivity mActivity;
    private List<Fragment> mFragments;
    private int mContainerId;
    /**
     * Index of the visible fragment; it starts at 0 to match the fragment added in the
     * constructor.
     */
    private int mCurrentTab;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        mActivity = activity;
        mFragments = fragments;
        mContainerId = containerId;
        // 默认显示第一个
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragments.get(0)).commitAllowingStateLoss();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        Fragment fragment = mFragments.get(index);
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        ft.hide(mFragments.get(mCurrentTab));
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(mContainerId, fragment);
        }
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
    }
}
