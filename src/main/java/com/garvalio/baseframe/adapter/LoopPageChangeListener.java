/*
 * Draws one round dot per page in the given layout. As the pager reports a selected page, it
 * colors that page's dot opaque white and the rest half-transparent white. The constructor clears
 * the layout before building the dots, so child i is dot i when selectDot reads the backgrounds
 * back by index.
 */
package com.garvalio.baseframe.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播指示点：在dotLayout中放count个圆点，选中页的点换颜色
 */
public class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    private static final int COLOR_NORMAL = 0x80FFFFFF;
    private static final int COLOR_SELECTED = 0xFFFFFFFF;

    private LinearLayout mDotLayout;
    private int mCount;

    public LoopPageChangeListener(Context context, LinearLayout dotLayout, int count) {
        mDotLayout = dotLayout;
        mCount = count;
        // Dots are 8dp square with half that as the left and right margins; at density 2 that
        // gives 16px dots and 8px margins.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        dotLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            // Each dot gets its own drawable, so setColor on one dot does not recolor the others.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dotLayout.addView(dot, lp);
        }
        selectDot(0);
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void selectDot(int position) {
        for (int i = 0; i < mCount; i++) {
            GradientDrawable shape = (GradientDrawable) mDotLayout.getChildAt(i).getBackground();
            // Taking the position modulo the count handles looping pagers that report large
            // positions: with 3 dots, page 7 lights dot 1.
            shape.setColor(i == position % mCount ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
