/*
 * Checks that external storage is mounted and has at least a given number of megabytes free.
 */
package com.bravaza.music.atls.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /**
     * 外部存储已挂载且剩余空间不少于mb兆
     */
    public static boolean checkSDCard(int mb) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Long arithmetic and 1024L keep large sizes from overflowing int: 100 MB needs 104857600
        // bytes free.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() >= mb * 1024L * 1024L;
    }

    public static boolean checkSDCard(Context context, int mb) {
        return checkSDCard(mb);
    }
}
