/*
 * Keeps the context given at construction and uses it for every toast, so one instance can be
 * reused for many messages. The int overload takes a string resource id.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class BaseToast {
    private Context mContext;

    public BaseToast(Context context) {
        mContext = context;
    }

    public void showShortToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }
}
