package com.example.ottweb.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载升级包到应用私有目录（openFileOutput）。
 * 消息：1 进度（arg1 百分比），2 完成（obj 文件名），3 失败。
 */
public class AppFileDownUtils extends Thread {

    private static final String TAG = AppFileDownUtils.class.getSimpleName();

    private Context mContext;
    private Handler mHandler;
    private String mUrl;
    private String mFileName;

    public AppFileDownUtils(Context context, Handler handler, String url, String fileName) {
        mContext = context;
        mHandler = handler;
        mUrl = url;
        mFileName = fileName;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mHandler.obtainMessage(1, percent, 0).sendToTarget();
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            Log.d(TAG, "download finished : " + mFileName);
            mHandler.obtainMessage(2, mFileName).sendToTarget();
        } catch (Exception e) {
            Log.e(TAG, "download failed : " + mUrl + ", " + e);
            mHandler.sendEmptyMessage(3);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
