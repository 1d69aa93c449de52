/*
 * Returns free bytes on external storage as available block count times block size, computed in
 * long arithmetic.
 */
package com.example.ottweb.utils;

import android.os.Environment;
import android.os.StatFs;

public class FileUtils {

    /** 外部存储剩余空间（字节） */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
