/*
 * Singleton registry of activities. Callers add activities with pushActivity and remove them with
 * finishActivity; exitApplication finishes every tracked activity and then stops Mp3PlayerService.
 */
package com.example.ottweb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.ottweb.server.Mp3PlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出应用时全部结束。
 */
public class ApplicationManager {

    private static final String TAG = ApplicationManager.class.getSimpleName();

    private static ApplicationManager sInstance = null;
    /**
     * Holds strong references in push order; an activity pushed twice stays listed once more until
     * it is removed a second time.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ApplicationManager() {
    }

    public static synchronized ApplicationManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApplicationManager();
        }
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    /** 移除并结束 activity（已在结束中的不再调用 finish） */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removal comes first, so the list drops the activity even when it is already finishing.
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 结束全部 Activity 并停止音乐服务 */
    public void exitApplication(Context context) {
        Log.e(TAG, "exitApplication");
        // Iterates over a copy because finishActivity removes from mActivities, and removing from
        // the live list during the loop would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            finishActivity(activity);
        }
        context.stopService(new Intent(context, Mp3PlayerService.class));
    }
}
