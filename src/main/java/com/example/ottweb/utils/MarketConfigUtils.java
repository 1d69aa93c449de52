/*
 * Supplies two distribution settings: the market name, read once from the raw JSON resource
 * "market_config" through a lazily built singleton, and the channel, read from the manifest
 * meta-data key "CHANNEL". setChannel stores an in-memory override in a static Bundle, and that
 * override is checked before the manifest. When no channel is found anywhere, "standard" is
 * returned.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.ottweb.OttApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketConfigUtils {

    private static final String CHANNEL = "CHANNEL";
    public static final String MARKET = "market";

    public enum Markets {
        PORTAL,
        QIPOWANG,
        HUANSHIWANG,
        AIJIATV,
        SHAFAWANG,
        KUKAITV,
        FEILIPU,
        QUANJIAHE,
        HOD,
        HAIXIN,
        HUAWEI,
        DUOLE,
        ALITV,
        XIAOMITV,
        LESHITV,
        DANGBEI,
        DAMAI,
        LIANXIANG,
        TONGFANG,
        JIFENG,
        ZHUOYING,
        ANDROIDMARKET,
        DIANSHIJIA,
        XLG,
        HEFANER,
        XWS,
        KANSHANG,
        KEDAVOICE
    }

    private static MarketConfigUtils globalInstance = null;
    private JSONObject mJSONObject = null;
    /** Meta-data set while the app runs: the package manager hands out a fresh copy on each lookup. */
    private static Bundle sMetaData = null;

    /**
     * The resource id is looked up by name in the application's package. Any exception leaves
     * mJSONObject null, so getMarket then returns null.
     */
    private MarketConfigUtils(Context context) {
        try {
            int marketConfig = context.getResources().getIdentifier("market_config", "raw",
                    OttApplication.getContext().getPackageName());
            mJSONObject = RawResourceUtil.objectFromRawResource(context, marketConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first caller's context is used to build the instance; later contexts are ignored.
     */
    public static MarketConfigUtils getInstance(Context context) {
        if (null == globalInstance) {
            globalInstance = new MarketConfigUtils(context);
        }
        return globalInstance;
    }

    public String getMarket() {
        String market = null;
        if (mJSONObject != null) {
            try {
                // getString throws when "market" is absent; the exception is caught and null is
                // returned.
                market = mJSONObject.getString(MarketConfigUtils.MARKET);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return market;
    }

    public static String getChannel(Context context) {
        String channel = getMetaData(context, CHANNEL);
        if (channel == null) {
            // With no override and no manifest entry the channel is "standard".
            channel = "standard";
        }
        return channel;
    }

    private static String getMetaData(Context context, String key) {
        // An override takes precedence once its key has been set, even when its value is null:
        // setChannel(ctx, null) makes getChannel return "standard" without consulting the
        // manifest.
        if (sMetaData != null && sMetaData.containsKey(key)) {
            return sMetaData.getString(key);
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object object = applicationInfo.metaData.get(key);
            if (object != null) {
                // toString lets non-string meta-data through, so a numeric 123 comes back as
                // "123".
                return object.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setChannel(Context context, String channel) {
        setMetaData(context, CHANNEL, channel);
    }

    private static void setMetaData(Context context, String key, String value) {
        if (sMetaData == null) {
            sMetaData = new Bundle();
        }
        // The override lives only in this process's memory and is gone after a restart.
        sMetaData.putString(key, value);
    }
}
