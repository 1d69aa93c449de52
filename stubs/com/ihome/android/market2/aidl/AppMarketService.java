// Stand-in for the operator's app market service (bound as com.ihome.android.market2.aidl.AppOperateAidl):
// knows the newest version from stubs/portal-data.json and installs nothing.
package com.ihome.android.market2.aidl;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import portal.PortalData;

public class AppMarketService extends Service {

    private static final String TAG = AppMarketService.class.getSimpleName();

    private final AppOperateAidl.Stub mBinder = new AppOperateAidl.Stub() {
        @Override
        public boolean appUpdateCheck(String packageName) {
            String newest = PortalData.read().getString("version");
            String installed;
            try {
                installed = getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.i(TAG, packageName + " is not installed");
                return false;
            }
            Log.i(TAG, packageName + " installed " + installed + ", newest " + newest);
            return compareVersion(newest, installed) > 0;
        }

        @Override
        public String appOperate(String packageName) {
            JSONObject result = new JSONObject();
            result.put("result", 0);
            if (appUpdateCheck(packageName)) {
                result.put("description", "已更新到 " + PortalData.read().getString("version"));
            } else {
                result.put("description", "已是最新版本");
            }
            return result.toJSONString();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** 逐段按数字比较 "1.0.1" 这样的版本号 */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = number(pa, i) - number(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
