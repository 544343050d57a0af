/*
 * Process-wide application object: onCreate stores the singleton, starts analytics with
 * uncaught-exception reporting, configures ImageLoader and KLog, starts and binds BizService,
 * opens three disk caches under the directory from VendingUtils.getCacheDir, turns off HTTP
 * keep-alive, and then configures Bugly upgrades. Other code reaches this state through
 * getInstance() and the getters, and through the static getBizService(), which returns null until
 * the service connection callback has fired. Activities register with addActivity and
 * clearActivity so that exit() can finish all of them before it kills the process. onTerminate
 * unbinds and stops the service and closes the data and audio caches.
 */
package com.bravaza.music.atls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.bravaza.music.atls.base.BaseApplication;
import com.bravaza.music.atls.cache.AbsDiskCache;
import com.bravaza.music.atls.cache.AudioDiskCache;
import com.bravaza.music.atls.cache.DataDiskCache;
import com.bravaza.music.atls.cache.SearchDiskCache;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.service.BizService;
import com.bravaza.music.atls.utils.AppUtils;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.socks.library.KLog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedList;
import java.util.List;

public class GlobalApp extends BaseApplication {

    private final String TAG = "lsdk_TAG";
    private static GlobalApp mInstance = null;
    /**
     * Holds the activities registered by addActivity. Duplicates are kept, and each clearActivity
     * call removes only the first matching occurrence.
     */
    private List<Activity> mActivityList = new LinkedList<Activity>();
    AbsDiskCache<String> mDataDiskCache;
    AbsDiskCache<byte[]> mAudioDiskCache;
    AbsDiskCache<String> mSearchDiskCache;
    private Context mContext;
    private User user;
    private BizService mBizService;
    /**
     * True only while bindService has reported success. It stops bindBizService from binding a
     * second time and stops unBindBizService from unbinding when nothing is bound.
     */
    private boolean mIsBindService;
    /**
     * This is static, so the number set through setCurrentPhone is shared by every caller in the
     * process and lasts only as long as the process.
     */
    private static String phone;
    public static boolean isRefresh=false;


    public static GlobalApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the try block, so getInstance() still returns this object even if a
        // later setup step throws.
        mInstance = this;
        // Any exception skips every remaining step and only prints its stack trace. Fields
        // assigned afterwards, such as the three disk caches, can then stay null, and their
        // getters return null.
        try {
            mContext = getApplicationContext();
            TCAgent.LOG_ON = true;
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);
            initImageLoader();
            KLog.init(true);
            String cacheDir = VendingUtils.getCacheDir(mContext);
            // Runs before the caches are built. The binding completes later on this same main
            // thread through mBizServiceConnection, so mBizService is still null when onCreate
            // returns.
            bindBizService();
            mDataDiskCache = new DataDiskCache(mContext, 20, cacheDir);
            mAudioDiskCache = new AudioDiskCache(mContext, 50, cacheDir);
            mSearchDiskCache = new SearchDiskCache(mContext, 5, cacheDir);
            // Turns off connection reuse for HttpURLConnection across the whole process.
            System.setProperty("http.keepAlive", "false");
            // The channel id is read from the manifest meta-data key TD_CHANNEL_ID and passed to
            // Bugly as the app channel.
            initBugly(AppUtils.getMetaData(this, "TD_CHANNEL_ID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every Beta field is assigned before the Bugly.init call at the end, because that call picks
     * up the configuration that is already set.
     */
    private void initBugly(String channelId) {
        // 设置是否自动初始化
        Beta.autoInit = true;
        // 设置是否自动检查更新
        Beta.autoCheckUpgrade = true;
        //设置初始化延迟
        Beta.initDelay = 1000;
        //设置顶部图片
        Beta.largeIconId = R.mipmap.ic_launcher;
        //设置小图标
        Beta.smallIconId = R.mipmap.ic_launcher;
        //设置更新弹窗默认图片
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            /**
             * 设置关闭接口请求频致
             */
        Beta.showInterruptedStrategy = false;
        // Restricts upgrade dialogs to MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        // Both listeners only log under TAG, so download and upgrade outcomes change none of the
        // app's own state.
        Beta.downloadListener=new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                Log.d(TAG, "downloadListener receive apk file");
            }

            @Override
            public void onCompleted(DownloadTask task) {
                Log.d(TAG, "downloadListener download apk file success");
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                Log.d(TAG, "downloadListener download apk file fail");

            }
        };

        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade fail");
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade success");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade has no new version");
            }

            @Override
            public void onUpgrading(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Log.d(TAG, "upgradeStateListener download apk file success");
            }
        };
        BuglyStrategy strategy = new BuglyStrategy();

        strategy.setAppChannel(channelId);

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true,strategy);
    }

    @Override
    public void onTerminate() {
        KLog.e("onTerminate");
        super.onTerminate();
        unBindBizService();
        closeDiskCache();
    }

    public void closeDiskCache() {
        closeDataCache();
        closeAudioCache();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(context());
        // The later threadPriority call overrides this one, so loader threads end up running at
        // NORM_PRIORITY - 2.
        b.threadPriority(Thread.NORM_PRIORITY);
        b.denyCacheImageMultipleSizesInMemory();
        b.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        b.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO makes the loader serve the most recent request first.
        b.tasksProcessingOrder(QueueProcessingType.LIFO);
        b.threadPoolSize(3);
        b.threadPriority(Thread.NORM_PRIORITY - 2);
        // This must run before any displayImage call, such as the ones in SplashActivity, because
        // the loader rejects requests until it has been initialized.
        ImageLoader.getInstance().init(b.build());
    }

    public AbsDiskCache<String> getDataDiskCache() {
        return mDataDiskCache;
    }

    public AbsDiskCache<String> getSearchDiskCache() {
        return mSearchDiskCache;
    }

    public AbsDiskCache<byte[]> getAudioDiskCache() {
        return mAudioDiskCache;
    }

    public void closeDataCache() {
        // The cache is null if onCreate failed before creating it.
        if (mDataDiskCache != null) {
            mDataDiskCache.close();
        }
    }

    public void clearActivity(Activity activity) {
        if (mActivityList != null && mActivityList.contains(activity)) {
            mActivityList.remove(activity);
        }
    }

    public void closeAudioCache() {
        if (mAudioDiskCache != null) {
            mAudioDiskCache.close();
        }
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * Finishes every registered activity. The finally block then kills the process and calls
     * System.exit(0) even if finishing throws, so no caller code after exit() runs.
     */
    public void exit() {
        try {
            for (Activity activity : mActivityList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public static BizService getBizService() {
        return mInstance.mBizService;
    }

    public void bindBizService() {
        if (!mIsBindService) {
            // Calling startService before bindService makes the service started as well as bound.
            // It therefore keeps running after unbinding until stopService is called in
            // unBindBizService.
            Intent intent = new Intent(this, BizService.class);
            startService(intent);
            mIsBindService = bindService(intent, mBizServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection mBizServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process goes away unexpectedly, not on
            // unbindService. mBizService reads null until the service reconnects.
            mBizService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a BizService.BizServiceBinder yields the service. Any other binder leaves
            // mBizService unchanged.
            if (service instanceof BizService.BizServiceBinder) {
                mBizService = ((BizService.BizServiceBinder) service)
                        .getBizService();
            }
        }
    };

    private void unBindBizService() {
        if (mIsBindService) {
            // Unbinds first and then calls stopService, because a started service keeps running
            // after its last client unbinds.
            unbindService(mBizServiceConnection);
            mIsBindService = false;
            stopService(new Intent(this, BizService.class));
        }
    }

    /**
     * Loads the user from SharePreferenceUtil on first use and keeps it. While the stored user is
     * null, every call reads preferences again.
     */
    public User getCurrentUser() {
        if (user == null) {
            user = SharePreferenceUtil.getInstance(mContext).getUser();
        }
        return user;
    }

    /**
     * Replaces only the in-memory copy. While that copy is non-null, getCurrentUser returns it
     * without reading preferences.
     */
    public void setUser(User u) {
        user = u;
    }

    public void setCurrentPhone(String currentPhone) {
        phone = currentPhone;
    }

    public String getCurrentPhone() {
        return phone;
    }

}
