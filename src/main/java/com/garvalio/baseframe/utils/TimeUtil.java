/*
 * Converts between dates and text, building a fresh SimpleDateFormat in the default locale on each
 * call so no formatter is shared between threads. The parse methods turn any failure into zero.
 */
package com.garvalio.baseframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与解析
 */
public class TimeUtil {

    /**
     * 当前时间按pattern格式化
     */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * @return 毫秒，解析失败时返回0
     */
    public static long toLong(String text, String pattern) {
        try {
            // A null text, an invalid pattern and a string that does not match all land in the
            // catch and give 0.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return 秒（PHP时间戳）的字符串，解析失败时返回"0"
     */
    public static String toLongPHP(String text, String pattern) {
        // Integer division truncates, so 1700 ms becomes "1"; a failed parse gives 0 / 1000, which
        // is "0".
        return String.valueOf(toLong(text, pattern) / 1000);
    }
}
