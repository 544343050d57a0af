// Stand-in for Tencent Bugly's crash-report and upgrade SDK (not served by any registry here): with no upgrade server it reports no new version.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.beta.Beta;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        if (isDebug) Log.d("Bugly", "init " + appId + " channel " + strategy.getAppChannel());
        if (Beta.autoCheckUpgrade && Beta.upgradeStateListener != null) {
            Beta.upgradeStateListener.onUpgradeNoVersion(false);
        }
    }
}
