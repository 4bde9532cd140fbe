/*
 * Reads and writes string values in one private SharedPreferences file named boleme, which every
 * caller shares.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，所有数据存在同一个文件
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "boleme";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return get(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static boolean remove(Context context, String key) {
        return get(context).edit().remove(key).commit();
    }
}
