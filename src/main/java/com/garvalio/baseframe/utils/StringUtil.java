/*
 * Holds text checks. The two validators stop at the first rule that fails, show a toast with the
 * reason and return false, so callers only need the boolean.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 字符串判断
 */
public class StringUtil {

    /**
     * null、空白和"null"都算空
     */
    public static boolean isEmpty(String str) {
        // Because the value is trimmed first, text like " null " also counts as empty.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 手机号：1开头的11位数字，不合格时提示原因
     */
    public static boolean isPhoneNo(Context context, String phone) {
        if (isEmpty(phone)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches must cover the whole untrimmed string, so "13800138000" passes while a leading
        // space or a twelfth digit fails.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 密码：不能为空，不少于6位
     */
    public static boolean isPassword(Context context, String password) {
        if (isEmpty(password)) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length counts the untrimmed text, spaces included.
        if (password.length() < 6) {
            Toast.makeText(context, "密码不能少于6位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
