/*
 * A pass-through layer: each method returns the DeviceInfoUtils or ConfigUtils value unchanged, so
 * StatisticsUtils reads its report fields from one place.
 */
package com.example.ottweb.utils;

import android.content.Context;

/**
 * 统计用的设备信息，取自 DeviceInfoUtils 与 ConfigUtils。
 */
public class StatisticsInfoUtils {

    public static String getMacAddress(Context context) {
        return DeviceInfoUtils.getMacAddress(context);
    }

    public static String getModel() {
        return DeviceInfoUtils.getModel();
    }

    public static int getProvinceCode(Context context) {
        return ConfigUtils.getInstance(context).getProvinceCode();
    }
}
