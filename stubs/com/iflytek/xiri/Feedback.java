// Stand-in for the iFlytek voice assistant's spoken feedback (com.iflytek.xiri.Feedback): logs the text.
package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Feedback {

    private static final String TAG = "Feedback";

    private Intent mIntent = null;

    public Feedback(Context context) {
    }

    public void begin(Intent intent) {
        mIntent = intent;
    }

    public void feedback(String text, int mode) {
        // 没有语音播报，只记录要说的话
        Log.i(TAG, "speak \"" + text + "\" (mode " + mode + ") for " + mIntent);
    }
}
