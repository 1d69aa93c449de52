/*
 * VideoDownloadUtils subclass that downloads to a file in the app's private files directory and
 * reports completion with the bare file name.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * 下载升级包到应用私有目录（getFileStreamPath）。
 * 消息：1 进度（arg1 百分比），2 完成（obj 文件名），3 失败。
 */
public class AppFileDownUtils extends VideoDownloadUtils {

    private String mFileName;

    public AppFileDownUtils(Context context, Handler handler, String url, String fileName) {
        super(context, handler, url, context.getFileStreamPath(fileName).getPath());
        mFileName = fileName;
    }

    @Override
    protected Object downloaded() {
        // 安装器是另一个应用，升级包要对其可读
        new File(mFilePath).setReadable(true, false);
        // Returns the name passed to the constructor, not the full mFilePath.
        return mFileName;
    }

    @Override
    protected void failed() {
        mHandler.sendEmptyMessage(3);
    }
}
