/*
 * Stores strings and doubles in one private preferences file, which getSP reopens on every call.
 * Preferences have no double type, so doubles are saved as their raw long bits and decoded on
 * read.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，所有数据存在同一个文件
 */
public class SPHelper {
    private static final String SP_NAME = "sp_data";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 没有时返回""
     */
    public static String getString(Context context, String key) {
        return getSP(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        getSP(context).edit().putString(key, value).apply();
    }

    public static double getDouble(Context context, String key, double defValue) {
        // The default is encoded the same way, so a missing key returns defValue unchanged.
        return Double.longBitsToDouble(getSP(context).getLong(key, Double.doubleToLongBits(defValue)));
    }

    public static void setDouble(Context context, String key, double value) {
        getSP(context).edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
