// Stand-in for the Dangbei ad SDK (com.dangbei.euthenia.manager.DangbeiAdManager): no ad is served,
// every splash container reports onFailed.
package com.dangbei.euthenia.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dangbei.euthenia.ui.IAdContainer;

public class DangbeiAdManager {

    private static final String TAG = DangbeiAdManager.class.getSimpleName();
    private static DangbeiAdManager mInstance = null;

    public static DangbeiAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new DangbeiAdManager();
        }
        return mInstance;
    }

    public IAdContainer createSplashAdContainer(Context context) {
        return new IAdContainer() {
            private OnAdDisplayListener mListener = null;

            @Override
            public void open() {
                // 没有广告：稍后在主线程报告失败（调用方在 open() 之后才设置监听）
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "no splash ad");
                        if (mListener != null) {
                            mListener.onFailed(new Exception("no ad"));
                        }
                    }
                });
            }

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
                mListener = listener;
            }
        };
    }
}
