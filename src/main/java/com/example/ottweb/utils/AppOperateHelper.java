/*
 * Lazy singleton that keeps the app-market service binder it receives through its
 * ServiceConnection and makes two calls on it for this package. The caller must bind a service
 * with getServiceConnection. Until onServiceConnected runs, and after a disconnect, both calls
 * return their failure value without any remote work.
 */
package com.example.ottweb.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.example.ottweb.OttApplication;
import com.ihome.android.market2.aidl.AppOperateAidl;

/**
 * 运营商应用市场服务的连接：检查与执行本应用的升级。
 */
public class AppOperateHelper {

    private static final String TAG = AppOperateHelper.class.getSimpleName();

    private static AppOperateHelper sInstance = null;
    /**
     * Set and cleared only by the connection callbacks below; null means there is no connection.
     */
    private AppOperateAidl mService = null;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in this process.
            mService = AppOperateAidl.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            mService = null;
        }
    };

    private AppOperateHelper() {
    }

    public static synchronized AppOperateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppOperateHelper();
        }
        return sInstance;
    }

    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    /** 市场是否有本应用的新版本，未连接或调用失败时返回 false */
    public boolean appUpdateCheck() {
        if (mService == null) {
            Log.e(TAG, "appUpdateCheck : service not connected");
            return false;
        }
        try {
            // The package name comes from OttApplication's static Context, so
            // OttApplication.onCreate must already have run.
            return mService.appUpdateCheck(OttApplication.getContext().getPackageName());
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 让市场升级本应用，返回其 JSON 结果，未连接或调用失败时返回 null */
    public String appOperate() {
        if (mService == null) {
            Log.e(TAG, "appOperate : service not connected");
            return null;
        }
        try {
            return mService.appOperate(OttApplication.getContext().getPackageName());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
