/*
 * Downloads one URL to a file on its own thread and reports to a Handler. run calls download, then
 * downloaded on success or failed on any exception, and subclasses may override all three steps.
 * Start it with start(), since calling run() directly blocks the caller's thread.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 缓存视频文件到 filePath。
 * 消息：1 进度（arg1 百分比），2 完成（obj 文件路径）；失败时删除未完成的文件。
 */
public class VideoDownloadUtils extends Thread {

    private static final String TAG = VideoDownloadUtils.class.getSimpleName();

    protected Handler mHandler;
    protected String mUrl;
    protected String mFilePath;

    public VideoDownloadUtils(Context context, Handler handler, String url, String filePath) {
        mHandler = handler;
        mUrl = url;
        mFilePath = filePath;
    }

    @Override
    public void run() {
        try {
            download();
            // Message 2 goes out only after download has returned normally, so its receiver sees a
            // fully written, closed file.
            mHandler.obtainMessage(2, downloaded()).sendToTarget();
        } catch (Exception e) {
            Log.e(TAG, "download failed : " + mUrl + ", " + e);
            failed();
        }
    }

    /** 下载完成，返回消息 2 带的文件路径 */
    protected Object downloaded() {
        return mFilePath;
    }

    /** 下载失败，删除未完成的文件 */
    protected void failed() {
        new File(mFilePath).delete();
    }

    /** 下载 mUrl 到 mFilePath，按百分比发送进度消息 1 */
    protected void download() throws IOException {
        File file = new File(mFilePath);
        File dir = file.getParentFile();
        // Missing parent directories are created first so that opening the FileOutputStream does
        // not fail on a missing path.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // getContentLength returns -1 when the server sends no length. Then total is not
            // positive, no progress messages are sent, and only the completion message arrives.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // done is a long so that done*100 cannot overflow on large files; e.g.
                        // 5,000,000 of 20,000,000 bytes gives 25. A message is sent only when the
                        // percent changes, so there is at most one per step.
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
            Log.d(TAG, "download finished : " + mFilePath);
        } finally {
            conn.disconnect();
        }
    }
}
