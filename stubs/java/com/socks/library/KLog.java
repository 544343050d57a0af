// Stand-in for the KLog logging library (not served by any registry here): the calls the app makes, written to android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {
    private static final String TAG = "KLog";
    private static boolean sShow = true;

    public static void init(boolean isShowLog) {
        sShow = isShowLog;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sShow) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sShow) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (sShow) Log.e(TAG, msg, tr);
    }

    /**
     * Logs the string unchanged at debug level, whereas KLog itself pretty-prints the JSON.
     */
    public static void json(String tag, String json) {
        if (sShow) Log.d(tag, String.valueOf(json));
    }
}
