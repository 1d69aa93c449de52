/*
 * Loads the raw config resource into a JSONObject once, on first use, and answers typed lookups on
 * it. If loading fails, every getter returns its default: 0, false or null.
 */
package com.example.ottweb.utils;

import android.content.Context;

import com.example.ottweb.R;

import org.json.JSONObject;

/**
 * raw/config 中的配置：省份编码、鉴权与升级开关、门户地址。
 */
public class ConfigUtils {

    private static final String PROVINCE_CODE = "provinceCode";
    private static final String ENABLED_AUTHENTICATION = "enabledAuthentication";
    private static final String ENABLED_UPGRADE = "enabledUpgrade";
    private static final String PORTAL_ROOT = "portalRoot";

    private static ConfigUtils globalInstance = null;
    private JSONObject mJSONObject = null;

    private ConfigUtils(Context context) {
        try {
            // The exception is swallowed and mJSONObject stays null. The singleton does not retry,
            // so a bad file stays in effect for the life of the process.
            mJSONObject = RawResourceUtil.objectFromRawResource(context, R.raw.config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ConfigUtils getInstance(Context context) {
        if (null == globalInstance) {
            globalInstance = new ConfigUtils(context);
        }
        return globalInstance;
    }

    public int getProvinceCode() {
        // optInt returns 0 when the key is absent or its value cannot be read as a number.
        return mJSONObject == null ? 0 : mJSONObject.optInt(PROVINCE_CODE);
    }

    public boolean getEnabledAuthentication() {
        return mJSONObject != null && mJSONObject.optBoolean(ENABLED_AUTHENTICATION);
    }

    public boolean getEnabledUpgrade() {
        return mJSONObject != null && mJSONObject.optBoolean(ENABLED_UPGRADE);
    }

    public String getMainMusicUrl() {
        // Reads the portalRoot key; the null fallback means a missing key returns null rather than
        // an empty string.
        return mJSONObject == null ? null : mJSONObject.optString(PORTAL_ROOT, null);
    }
}
