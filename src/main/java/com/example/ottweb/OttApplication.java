/*
 * Keeps the process-wide application Context in a static field for callers that have no Context of
 * their own, and starts LitePal when the process is created.
 */
package com.example.ottweb;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

public class OttApplication extends Application {

    private static Context sContext;

    /** 进程启动后是否第一次进入应用（页面通过 AppParameterToJs 读写） */
    public static boolean isFirstIntoApp = true;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return sContext;
    }
}
