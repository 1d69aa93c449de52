// Stand-in for the operator's app market service (bound as com.ihome.android.market2.aidl.AppOperateAidl):
// knows the newest version from stubs/portal-data.json and installs nothing.
package com.ihome.android.market2.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;

import portal.PortalData;

public class AppMarketService extends Service {

    private final AppOperateAidl.Stub mBinder = new AppOperateAidl.Stub() {
        @Override
        public boolean appUpdateCheck(String packageName) {
            return PortalData.hasNewerVersion(AppMarketService.this, packageName);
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
}
