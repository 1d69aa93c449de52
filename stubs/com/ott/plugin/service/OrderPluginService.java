// Stand-in for the operator's order plug-in service (bound as com.ott.plugin.service.IMyService): it
// always refuses the order check.
package com.ott.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class OrderPluginService extends Service {

    private static final String TAG = OrderPluginService.class.getSimpleName();

    private final IMyService.Stub mBinder = new IMyService.Stub() {
        @Override
        public String authentication() {
            // 拒绝：RESULT 非 0，其余为空
            String result = "{\"RESULT\":\"1\",\"CLIENTID\":\"\",\"ACCOUNT\":\"\",\"USERTOKEN\":\"\","
                    + "\"PRODUCTLIST\":\"\",\"AREA\":\"\"}";
            Log.i(TAG, "authentication -> " + result);
            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
