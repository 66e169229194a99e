/*
 * Pager adapter that shows one center-cropped ImageView per image URL, loaded through ImageUtil.
 * When looping with more than one URL, it reports a near-endless count and maps each position back
 * onto the list.
 */
package com.garvalio.baseframe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvalio.baseframe.picasso.ImageUtil;

import java.util.List;

/**
 * 图片轮播适配器：每个网址一页，loop为true且多于一张时循环
 */
public class LoopViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mList;
    private boolean mLoop;

    public LoopViewPagerAdapter(Context context, List<String> imageUrls, boolean loop) {
        mContext = context;
        mList = imageUrls;
        mLoop = loop;
    }

    @Override
    public int getCount() {
        int size = mList.size();
        // A single image or a disabled loop gives the plain size, so a single image cannot be
        // swiped.
        return mLoop && size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so identity is the match test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position modulo size picks the URL: with 3 URLs, position 5 loads URL 2.
        ImageUtil.loadUrl(mContext, mList.get(position % mList.size()), iv);
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
