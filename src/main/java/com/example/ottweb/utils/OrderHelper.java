/*
 * Lazy singleton that keeps the authentication service's binder from its ServiceConnection and
 * forwards authentication calls to it. Callers bind with getServiceConnection; until the service
 * connects, and after a disconnect, authentication returns null without a remote call.
 */
package com.example.ottweb.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ott.plugin.service.IMyService;

/**
 * 订购插件（鉴权）服务的连接。
 */
public class OrderHelper {

    private static final String TAG = OrderHelper.class.getSimpleName();

    private static OrderHelper sInstance = null;
    /**
     * Written only by the connection callbacks; null means there is no live connection.
     */
    private IMyService mService = null;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            mService = IMyService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            mService = null;
        }
    };

    private OrderHelper() {
    }

    public static synchronized OrderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OrderHelper();
        }
        return sInstance;
    }

    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    /** 鉴权结果 JSON，未连接或调用失败时返回 null */
    public String authentication() {
        if (mService == null) {
            Log.e(TAG, "authentication : service not connected");
            return null;
        }
        try {
            // The result is passed through unchanged, so a null from the service looks the same as
            // the not-connected case.
            return mService.authentication();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
