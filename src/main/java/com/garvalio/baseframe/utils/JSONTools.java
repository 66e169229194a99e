/*
 * Wraps org.json parsing and field access so callers get a usable value instead of an exception.
 * The parse methods catch malformed text. Each getter first checks for a null container, and
 * several also check isNull, before calling an opt* accessor with a default. The String overload
 * of getString parses and then reads, so one call covers raw response text. parseArray and
 * getJSONObject are the pair used to walk a list response element by element.
 */
package com.garvalio.baseframe.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析工具，参数为null或字段不存在时返回默认值
 */
public class JSONTools {

    /**
     * @return 空字符串或格式错误时返回null
     */
    public static JSONObject parseJSON(String json) {
        // isEmpty trims the text and also treats the literal "null" as empty, so a body of "null"
        // returns null without reaching the parser.
        if (StringUtil.isEmpty(json)) return null;
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 空字符串或格式错误时返回空数组
     */
    public static JSONArray parseArray(String json) {
        if (StringUtil.isEmpty(json)) return new JSONArray();
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * @return 没有或为null时返回""，对象和数组返回其JSON文本
     */
    public static String getString(JSONObject json, String key) {
        // isNull is true both for an absent key and for a JSON null value, so both come back as
        // "".
        if (json == null || json.isNull(key)) return "";
        return json.optString(key);
    }

    public static String getString(String json, String key) {
        return getString(parseJSON(json), key);
    }

    public static String getString(JSONArray array, int index) {
        if (array == null || array.isNull(index)) return "";
        return array.optString(index);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        if (json == null || json.isNull(key)) return defValue;
        return json.optInt(key, defValue);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null) return 0;
        return json.optLong(key, 0);
    }

    public static double getDouble(JSONObject json, String key) {
        if (json == null) return 0;
        return json.optDouble(key, 0);
    }

    public static float getFloat(JSONObject json, String key) {
        return (float) getDouble(json, key);
    }

    /**
     * 支持 true/false 和 1/0
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
        if (json == null || json.isNull(key)) return defValue;
        String value = json.optString(key);
        // Reading the value as text lets boolean true, the number 1 and the string "TRUE" map the
        // same way. Anything else, such as "yes", gives defValue.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) return true;
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) return false;
        return defValue;
    }

    /**
     * @return 没有时返回空数组
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        // Gives null for a null array, for an index out of range, or for an element that is not an
        // object.
        return array == null ? null : array.optJSONObject(index);
    }
}
