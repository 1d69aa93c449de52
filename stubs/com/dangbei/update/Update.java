// Stand-in for the Dangbei store's update SDK (com.dangbei.update.Update): the store reports no update.
package com.dangbei.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Update {

    private static final String TAG = Update.class.getSimpleName();

    public interface UpdateCallback {
        void whetherUpdate(boolean needUpdate);
    }

    public interface InstallCallback {
        void installSucess();

        void installFail();
    }

    private final String mAppKey;
    private String mChannel = null;
    private UpdateCallback mUpdateCallback = null;

    public Update(Context context, String appKey) {
        mAppKey = appKey;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void startUpdate(boolean showToast) {
        Log.i(TAG, "check update, appKey = " + mAppKey + ", channel = " + mChannel);
        // 商店没有新版本；结果稍后在主线程给出（调用方在 startUpdate 之后才设置监听）
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mUpdateCallback != null) {
                    mUpdateCallback.whetherUpdate(false);
                }
            }
        });
    }

    public void setUpdateLisener(UpdateCallback callback) {
        mUpdateCallback = callback;
    }

    public void setInstallLinsener(InstallCallback callback) {
        // 从不安装，所以不会回调
    }
}
