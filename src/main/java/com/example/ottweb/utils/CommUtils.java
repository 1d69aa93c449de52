/*
 * Returns free bytes on the data partition as available blocks times block size, both as longs so
 * the product does not overflow an int.
 */
package com.example.ottweb.utils;

import android.os.Environment;
import android.os.StatFs;

public class CommUtils {

    /** 内部存储剩余空间（字节） */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
