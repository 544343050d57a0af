// Stand-in for the TalkingData analytics SDK (not served by any registry here): holds its settings and logs page visits.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = false;
    private static boolean sReportUncaught;

    public static void init(Context context) {
        if (LOG_ON) Log.d(TAG, "init " + context.getPackageName());
    }

    /**
     * Only stored here, so no uncaught exceptions are reported, unlike TalkingData.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        sReportUncaught = report;
    }

    public static void onPageStart(Context context, String pageName) {
        if (LOG_ON) Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        if (LOG_ON) Log.d(TAG, "onPageEnd " + pageName);
    }
}
