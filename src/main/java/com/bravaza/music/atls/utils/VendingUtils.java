/*
 * Builds the app's storage paths and reads package and device facts. Every directory hangs off
 * getAppDir, which joins the external storage root with a suffix derived from the package name.
 * Ring-item file names combine the title, a suffix from the media URL and sometimes the singer and
 * id, and isDownlaodedOrCached checks that path before the audio disk cache.
 */
package com.bravaza.music.atls.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.model.RingItem;

import java.io.File;

public class VendingUtils {

	public static String getMimeType(File file) {
		return getMimeType(file.getName());
	}

	/**
	 * MimeTypeMap returns null for extensions it does not know.
	 */
	public static String getMimeType(String filename) {
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(filename));
	}

	public static String getExtension(String filename) {
		if (filename == null) {
			return "";
		}
		// The last dot wins: "a.tar.gz" gives "gz", "song.mp3" gives "mp3", and both "readme" and
		// "song." give "".
		int dotpos = filename.lastIndexOf(".");
		if (dotpos == -1) {
			return "";
		}
		return filename.substring(dotpos + 1);
	}
	/**
	 * 获取软件后缀信息
	 */
	public static String getPackageSuffix(Context context) {
		String packageName = VendingUtils.getPackageName(context);
		if (StringUtil.isBlank(packageName)) {
			return "atls";// 默认信息
		}
		// For example, "com.bravaza.music.atls.pro" becomes "pro". The bare base package has no
		// trailing dot, so replace leaves it whole and the check below maps it to "atls".
		String packsuffix = packageName.replace("com.bravaza.music.atls.", "");
		if ("com.bravaza.music.atls".equals(packsuffix)) {
			return "atls";// 默认信息
		}
		return packsuffix;
	}
	public static String buildLocalFilePath(Context context, RingItem ringItem) {
		// A stored filepath wins. Otherwise "/" in the title becomes "·" so the title cannot form
		// subfolders, and FileUtil.getUrlType supplies the suffix from the media URL.
		if (!StringUtil.isEmpty(ringItem.getFilepath())) {
			return ringItem.getFilepath();
		}
		return getDownloadRingDir(context) + File.separator//
				+ ringItem.getTitle().replaceAll("/", "·")//
				+ FileUtil.getUrlType(ringItem.getMedia_url());
	}

	public static String buildLocalFilPath(Context context,String title, String media_url) {
		title = StringUtil.isNotEmpty(title) ? title.replaceAll("/", "·") : title;
		return getDownloadRingDir(context) + File.separator//
				+ title//
				+ FileUtil.getUrlType(media_url);
	}

	/**
	 * The "-佚名-" infix makes this name differ from the names the other two builders produce for
	 * the same title.
	 */
	public static String buildLocalFilePath(Context context, String title, String url) {
		return getDownloadRingDir(context) + File.separator + title.replaceAll("/", "·") + "-佚名-" + FileUtil.getUrlType(url);
	}

	public static File getRingItemFile(Context context ,RingItem ringItem){
		File ringItemFile = null;
				// The name is title, singers and id joined by "-", plus the URL suffix, with "佚名"
				// when there are no singers. Null is returned when no file exists at that path.
				String singerNames =  StringUtil.isNotEmpty(ringItem.getSinger_names()) ? ringItem.getSinger_names().replaceAll("/", "·") : "佚名";
				File ringItemFile_ = new File(getDownloadRingDir(context) ,
				ringItem.getTitle().replaceAll("/", "·")+"-"+singerNames+"-"+ringItem.getId()
				+ FileUtil.getUrlType(ringItem.getMedia_url())); 
				if (ringItemFile_.exists()) {
					ringItemFile = ringItemFile_;
				}
				return ringItemFile;
	}

	public static String getCacheDir(Context context) {
		// Unlike the directory getters below, this does not create the folder.
		return getAppDir(context) + GlobalConstant.CACHE_DIRS;
	}

	/*
	 * 获取app目录
	 */
	public static String getAppDir(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + getPackageSuffix(context);
	}

	/*
	 * 获取下载铃声目录
	 */
	public static String getDownloadRingDir(Context context) {
		// A missing folder, parents included, is created before the path is returned.
		File dir = new File(getAppDir(context) + GlobalConstant.DOWNLOAD_RING_DIRS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return getAppDir(context) + GlobalConstant.DOWNLOAD_RING_DIRS;
	}
	/**
	 * 获取铃声切割目录
	 */
	public static String getClipsRingDir(Context context) {
		File dir = new File(getAppDir(context) + GlobalConstant.CLIPS_RING_DIRS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return getAppDir(context) + GlobalConstant.CLIPS_RING_DIRS;
	}
	/**
	 * 获取铃声切割缓存目录
	 */
	public static String getClipsCacheRingDir(Context context) {
		File dir = new File(getAppDir(context) + GlobalConstant.CLIPS_RING_DIRS_CACHE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return getAppDir(context) + GlobalConstant.CLIPS_RING_DIRS_CACHE;
	}
	
	public static String getImageDir(Context context) {
		File dir = new File(getAppDir(context) + GlobalConstant.IMAGE_DIRS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return getAppDir(context) + GlobalConstant.IMAGE_DIRS;
	}

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context context) {
		try {
			// A missing package yields "" here and 0 in getVersionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return "";
	}

	/**
	 * 获取版本号
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return 0;
	}

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context) {
		try {
			// A failed lookup gives "", which getPackageSuffix maps to "atls".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return "";
	}

	/**
	 * 判断是否下载
	 */
	public static boolean isDownlaodedOrCached(RingItem ringItem, Context context) {
		// Only this builder's path is checked, not getRingItemFile's singer-and-id name. When it
		// is absent, the audio disk cache is queried by media URL.
		File downloadRing = new File(VendingUtils.buildLocalFilePath(context, ringItem));
		boolean isDownloaded = downloadRing.exists();
		if (isDownloaded) {
			return isDownloaded;
		}
		return GlobalApp.getInstance().getAudioDiskCache().exists(ringItem.getMedia_url());
	}

	/**
	 * 判断SDcard是否存在
	 */
	public static boolean isExitsSdcard() {
		// Read-only mounts are a different state, so they count as absent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

}
