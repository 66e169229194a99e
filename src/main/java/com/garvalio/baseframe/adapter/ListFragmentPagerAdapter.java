/*
 * Pager adapter over a fixed fragment list, with optional page titles looked up by the same
 * position.
 */
package com.garvalio.baseframe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment列表的ViewPager适配器，页标题取自titles
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;
    private List<CharSequence> mTitles;

    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        // Without titles, every page title is null.
        this(fm, list, null);
    }

    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<CharSequence> titles) {
        super(fm);
        mList = list;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when titles are absent or shorter than the fragment list; for example,
        // three fragments with two titles leave page 2 without a title.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
