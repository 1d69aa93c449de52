// Stand-in for the iFlytek voice assistant's scene (com.iflytek.xiri.scene.Scene): hands the assistant's
// command broadcasts to the listener and answers its query broadcast with the listener's commands.
package com.iflytek.xiri.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class Scene {

    private static final String TAG = Scene.class.getSimpleName();
    /** 语音助手下发命令的广播 */
    public static final String ACTION_EXECUTE = "com.iflytek.xiri.scene.EXECUTE";
    /** 语音助手查询本场景命令的广播（有序广播，结果数据为命令 JSON） */
    public static final String ACTION_QUERY = "com.iflytek.xiri.scene.QUERY";

    private final Context mContext;

    public Scene(Context context) {
        mContext = context;
    }

    public void init(final ISceneListener listener) {
        IntentFilter filter = new IntentFilter(ACTION_EXECUTE);
        filter.addAction(ACTION_QUERY);
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive " + intent);
                if (ACTION_QUERY.equals(intent.getAction())) {
                    setResultData(listener.onQuery());
                } else {
                    listener.onExecute(intent);
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }
}
