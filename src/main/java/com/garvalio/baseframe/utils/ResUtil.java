/*
 * Resolves a color resource id to a color int through ContextCompat, so callers need no API-level
 * branching.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 资源获取
 */
public class ResUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
