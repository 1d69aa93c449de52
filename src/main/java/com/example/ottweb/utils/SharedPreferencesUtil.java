/*
 * Keeps one long value in a private preferences file, looking the file up through the application
 * context on every call; a value never set reads as 0.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ottweb.OttApplication;

/**
 * 应用累计使用时长（毫秒）。
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "ottweb_preference";
    private static final String KEY_USE_TIME = "use_time";

    private static SharedPreferences getPreferences() {
        return OttApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getUseTime() {
        return getPreferences().getLong(KEY_USE_TIME, 0);
    }

    public static void setUseTime(long useTime) {
        // apply writes to disk in the background, but getUseTime sees the new value at once.
        getPreferences().edit().putLong(KEY_USE_TIME, useTime).apply();
    }
}
