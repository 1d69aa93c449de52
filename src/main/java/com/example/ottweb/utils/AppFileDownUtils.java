package com.example.ottweb.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * 下载升级包到应用私有目录（getFileStreamPath）。
 * 消息：1 进度（arg1 百分比），2 完成（obj 文件名），3 失败。
 */
public class AppFileDownUtils extends VideoDownloadUtils {

    private static final String TAG = AppFileDownUtils.class.getSimpleName();

    private String mFileName;

    public AppFileDownUtils(Context context, Handler handler, String url, String fileName) {
        super(context, handler, url, context.getFileStreamPath(fileName).getPath());
        mFileName = fileName;
    }

    @Override
    public void run() {
        try {
            download();
            mHandler.obtainMessage(2, mFileName).sendToTarget();
        } catch (Exception e) {
            Log.e(TAG, "download failed : " + mUrl + ", " + e);
            mHandler.sendEmptyMessage(3);
        }
    }
}
