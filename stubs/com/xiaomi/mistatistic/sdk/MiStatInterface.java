// Stand-in for the Xiaomi statistics SDK (com.xiaomi.mistatistic.sdk.MiStatInterface): logs page visits.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

public class MiStatInterface {

    private static final String TAG = MiStatInterface.class.getSimpleName();

    public static void recordPageStart(Context context, String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void recordPageEnd() {
        Log.i(TAG, "page end");
    }
}
