/*
 * Reads one value from this app's own manifest meta-data.
 */
package com.bravaza.music.atls.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 读取AndroidManifest中application的meta-data，没有时返回null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when nothing is declared, and the key check keeps a missing key
            // from becoming the string "null"; an integer 5 comes back as "5".
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is only logged, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
