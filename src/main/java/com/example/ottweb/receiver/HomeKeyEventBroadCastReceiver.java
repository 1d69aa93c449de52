/*
 * Exits the whole application through ApplicationManager when the intent's reason extra equals
 * homekey; for any other reason the broadcast is only logged.
 */
package com.example.ottweb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.ottweb.utils.ApplicationManager;

/**
 * 监听 Home 键（ACTION_CLOSE_SYSTEM_DIALOGS，reason=homekey），按下时退出应用。
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = HomeKeyEventBroadCastReceiver.class.getSimpleName();
    private static final String SYSTEM_REASON = "reason";
    private static final String SYSTEM_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(SYSTEM_REASON);
        Log.d(TAG, "onReceive : reason = " + reason);
        // Calling equals on the constant means a missing reason extra, which reads as null, does
        // not throw.
        if (SYSTEM_HOME_KEY.equals(reason)) {
            ApplicationManager.getInstance().exitApplication(context);
        }
    }
}
