/*
 * String read and write helpers for a private SharedPreferences file named by the caller.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonTools {

    /** 从名为 fileName 的 SharedPreferences 读取字符串 */
    public static String readPreference(String key, String defaultValue, Context context,
                                        String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /** 写入名为 fileName 的 SharedPreferences */
    public static void writePreference(String key, String value, Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, so a later read sees
        // the value but a crash before the write may lose it.
        sp.edit().putString(key, value).apply();
    }
}
