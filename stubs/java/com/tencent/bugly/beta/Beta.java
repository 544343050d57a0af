// Stand-in for Tencent Bugly's Beta upgrade settings (not served by any registry here): the fields the app sets.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;
    public static File storageDir;
    public static boolean showInterruptedStrategy = true;
    public static List<Class<?>> canShowUpgradeActs = new ArrayList<Class<?>>();
    public static DownloadListener downloadListener;
    public static UpgradeStateListener upgradeStateListener;
}
