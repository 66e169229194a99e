/*
 * Title bar with a single constructor, the two-argument form used by XML inflation. It inflates
 * base_title_bar into itself and caches the three text views that every setter updates. The color
 * setters take color resource ids and resolve them through ContextCompat, not raw color ints. The
 * icon and text setters make their side visible; the click-listener setters leave visibility as it
 * is.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;

/**
 * 标题栏：左边图标（tv_left）、居中标题（tv_title）、右边文字或图标（tv_right）。
 * 左右两边在设置之前不显示。
 */
public class BaseTitle extends RelativeLayout {
    private TextView tv_left;
    private TextView tv_title;
    private TextView tv_right;

    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // so the findViewById calls below can find them.
        inflate(context, R.layout.base_title_bar, this);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 标题颜色
     */
    public void setTitleColor(int colorRes) {
        tv_title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 右边文字颜色
     */
    public void setSildeTextColor(int colorRes) {
        tv_right.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 背景颜色
     */
    public void setBgColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftIcon(int resId) {
        // The drawable goes into the left slot and the other three slots are cleared, which
        // replaces any earlier icon.
        tv_left.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        tv_left.setVisibility(VISIBLE);
    }

    public void setRightIcon(int resId) {
        // Uses the same left drawable slot as setLeftIcon, so the icon sits before any text in
        // tv_right.
        tv_right.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        tv_right.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        tv_right.setText(text);
        tv_right.setVisibility(VISIBLE);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        // Attaching a listener does not make tv_left visible; setLeftIcon has to be called as
        // well.
        tv_left.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }
}
