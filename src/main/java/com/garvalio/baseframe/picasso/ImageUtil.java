/*
 * Loads a URL into an ImageView through Picasso, with a light gray fill as the placeholder.
 */
package com.garvalio.baseframe.picasso;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.garvalio.baseframe.utils.StringUtil;
import com.squareup.picasso.Picasso;

/**
 * 网络图片加载(Picasso)
 */
public class ImageUtil {

    /**
     * 加载网络图片，url为空时显示占位图
     */
    public static void loadUrl(Context context, String url, ImageView imageView) {
        ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
        // An empty URL skips Picasso and sets the gray fill directly; it stays until another image
        // is set.
        if (StringUtil.isEmpty(url)) {
            imageView.setImageDrawable(placeholder);
        } else {
            Picasso.with(context).load(url).placeholder(placeholder).into(imageView);
        }
    }
}
