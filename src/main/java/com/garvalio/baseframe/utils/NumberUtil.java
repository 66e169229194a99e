/*
 * Formats a double with exactly two decimals, e.g. 12.5 becomes "12.50"; Locale.US keeps the
 * separator a dot.
 */
package com.garvalio.baseframe.utils;

import java.util.Locale;

/**
 * 数字格式化
 */
public class NumberUtil {

    /**
     * 保留两位小数，如 "0.00"
     */
    public static String format2(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
