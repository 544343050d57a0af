/*
 * Holds what a player needs to start one track: its player type, remote URL and up to three file
 * paths (local, cache and downloaded), plus a start time, progress and a current-time string. It
 * is Serializable so it can be passed or stored as one object. setCacheFileInfo turns an item into
 * a local one by deriving a cache file name from the URL.
 */
package com.bravaza.music.atls.player;

import com.bravaza.music.atls.utils.MD5Util;

import java.io.File;
import java.io.Serializable;

public class PlayableItem implements Serializable{
    /**
     * Changing the fields without changing this value can make objects written earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private EnumPlayerType mPlayerType;
    private String mUrl;
    private int mStartMills;    // 播放起始时间
    private String mCurrentTime;
    private int mProgress;
    private String mLocalPath;  // 本地文件
    private String mCacheFilePath; // 缓存文件
    private String mDownloadedFilePath; //下载后的文件

    /**
     * The constructor leaves the cache path and current time null and the start time and progress
     * 0.
     */
    public PlayableItem(EnumPlayerType type, String url, String downloadedPath, String localPath) {
        this.mLocalPath = localPath;
        this.mPlayerType = type;
        this.mUrl = url;
        this.mDownloadedFilePath = downloadedPath;
    }

    public EnumPlayerType getPlayerType() {
        return mPlayerType;
    }

    public void setPlayerType(EnumPlayerType mPlayerType) {
        this.mPlayerType = mPlayerType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getStartMills() {
        return mStartMills;
    }

    public void setStartMills(int mStartMills) {
        this.mStartMills = mStartMills;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(String mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String mLocalPath) {
        this.mLocalPath = mLocalPath;
    }

    public String getCacheFilePath() {
        return mCacheFilePath;
    }

    public void setCacheFilePath(String mCacheFilePath) {
        this.mCacheFilePath = mCacheFilePath;
    }

    public String getDownloadedFilePath() {
        return mDownloadedFilePath;
    }

    public void setDownloadedFilePath(String mDownloadedFilePath) {
        this.mDownloadedFilePath = mDownloadedFilePath;
    }

    /**
     * Also switches the type to Local so LocalPlayer accepts the item; directory /c gives /c, the
     * separator, MD5Util.hashKey(url) and ".0". The URL must be set first, since the name comes
     * from it.
     */
    public void setCacheFileInfo(String path) {
        this.mPlayerType = EnumPlayerType.Local;
        this.mCacheFilePath = path + File.separator + MD5Util.hashKey(mUrl) + ".0";
    }
}
