// Stand-in for the Dangbei store's update SDK (com.dangbei.update.Update): the store reports an update
// when the installed version is older than the newest in stubs/portal-data.json; it installs nothing,
// so it then reports that no installer is present.
package com.dangbei.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import portal.PortalData;

public class Update {

    private static final String TAG = Update.class.getSimpleName();

    public interface UpdateCallback {
        void whetherUpdate(boolean needUpdate);
    }

    public interface InstallCallback {
        void installSucess();

        void installFail();
    }

    private final Context mContext;
    private final String mAppKey;
    private String mChannel = null;
    private UpdateCallback mUpdateCallback = null;
    private InstallCallback mInstallCallback = null;

    public Update(Context context, String appKey) {
        mContext = context;
        mAppKey = appKey;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void startUpdate(boolean showToast) {
        Log.i(TAG, "check update, appKey = " + mAppKey + ", channel = " + mChannel);
        final boolean needUpdate = PortalData.hasNewerVersion(mContext, mContext.getPackageName());
        // 结果稍后在主线程给出（调用方在 startUpdate 之后才设置监听）
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mUpdateCallback != null) {
                    mUpdateCallback.whetherUpdate(needUpdate);
                }
                // 这里没有安装器
                if (needUpdate && mInstallCallback != null) {
                    mInstallCallback.installFail();
                }
            }
        });
    }

    public void setUpdateLisener(UpdateCallback callback) {
        mUpdateCallback = callback;
    }

    public void setInstallLinsener(InstallCallback callback) {
        mInstallCallback = callback;
    }
}
