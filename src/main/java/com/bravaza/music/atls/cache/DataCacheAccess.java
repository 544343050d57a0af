/*
 * Reads cached server responses back as typed objects. Each query builds its request URL and uses
 * it as the cache key. getCache fetches that entry's text from the app's data disk cache and
 * splits it into payload and update time, and Gson parses the payload. Any miss, malformed entry
 * or parse error makes the query return null.
 */
package com.bravaza.music.atls.cache;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.net.ApiUrl;
import com.bravaza.music.atls.net.response.ADSResp;
import com.bravaza.music.atls.net.response.CategoryResp;
import com.bravaza.music.atls.net.response.QueryHotWordListResp;
import com.bravaza.music.atls.net.response.QuerySongListResp;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.utils.base.Base64Util;
import com.google.gson.Gson;
import com.socks.library.KLog;

/**
 * @category 数据缓存访问类
 */
public class DataCacheAccess {

    // region Static Fields

    private static final String TAG = "DataCacheAccess."; // log标签

    // endregion

    // region Fields

    private AbsDiskCache<String> mDataDiskCache;

    // endregion

    // region Constructor

    private static class DataCacheAccessHolder {
        /**
         * Created on the first getInstance call, when the JVM initialises this holder class; class
         * initialisation makes this happen once, even across threads.
         */
        private static DataCacheAccess mInstance = new DataCacheAccess();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static DataCacheAccess getInstance() {
        return DataCacheAccessHolder.mInstance;
    }

    // endregion

    /**
     * 热词
     *
     * @return
     */
    public QueryHotWordListResp queryHotWordList() {

        QueryHotWordListResp data = null;

        try {

            CacheData cacheData = getCache(ApiUrl.getQueryHotWordListUrl());

            // Only presence and non-blank text are checked. last_update_time plays no part, so an
            // old entry is returned as it is.
            if (cacheData.has_cache() && StringUtil.isNotBlank(cacheData.getData())) {

                data = new Gson().fromJson(cacheData.getData(), QueryHotWordListResp.class);
            }
        } catch (Exception e) {

            KLog.e(TAG + "QueryHotWordList" + e.getMessage());

            // Gson syntax errors and a non-numeric time from getCache both land here.
            return null;
        }

        return data;
    }

    /**
     * 广告
     *
     * @return
     */
    public ADSResp getWelcomeAds() {
        ADSResp data = null;

        try {
            CacheData cacheData = getCache(ApiUrl.ADSUrl());
            if (cacheData.has_cache() && StringUtil.isNotBlank(cacheData.getData())) {
                data = new Gson().fromJson(cacheData.getData(), ADSResp.class);
            }
        } catch (Exception e) {
            KLog.e(TAG + "ADSResp" + e.getMessage());

            return null;
        }

        return data;
    }

    /**
     * 分类
     *
     * @return
     */
    public CategoryResp getCategaryList(int version) {
        try {
            // The version becomes part of the key: version 3 reads the entry under the category
            // URL plus "/3".
            String url = ApiUrl.getCategoryUrl() + "/" + version;
            CacheData cacheData = getCache(url);
            if (cacheData.has_cache() && StringUtil.isNotBlank(cacheData.getData())) {
                return new Gson().fromJson(cacheData.getData(), CategoryResp.class);
            }
        } catch (Exception e) {
            KLog.e(TAG + "CategoryResp" + e.getMessage());

            return null;
        }

        return null;
    }

    /**
     * 歌单列表
     *
     * @return
     */
    public QuerySongListResp querySongList(Integer version, Integer sl_cate_id) {
        try {
            // Both ids go into the key: version 3 and sl_cate_id 7 give the song-list URL plus
            // "/3/7". A null Integer appears as the text null.
            String url = ApiUrl.getSongListUrl() + "/" + version + "/" + sl_cate_id;
            CacheData cacheData = getCache(url);
            if (cacheData.has_cache() && StringUtil.isNotBlank(cacheData.getData())) {
                return new Gson().fromJson(cacheData.getData(), QuerySongListResp.class);
            }
        } catch (Exception e) {
            KLog.e(TAG + "querySongList" + e.getMessage());

            return null;
        }

        return null;
    }

    /**
     * 获取缓存数据
     *
     * @param url
     * @return
     */
    private CacheData getCache(String url) {
        // The cache is fetched from GlobalApp on every call and stored in this shared field; a
        // null cache means no data.
        mDataDiskCache = GlobalApp.getInstance().getDataDiskCache();

        if (mDataDiskCache == null) {
            return new CacheData(false);
        }

        String cacheDataStr = mDataDiskCache.find(url);

        if (StringUtil.isBlank(cacheDataStr)) {
            return new CacheData(false);
        }

        // An entry is stored as encoded payload, then '#', then update time. "<payload>#1500"
        // yields the decoded payload and time 1500; any parts after a second '#' are ignored.
        String[] strs = cacheDataStr.split("#");

        // 缓存数据与最后更新时间
        if (strs.length < 2) {
            return new CacheData(false);
        }

        String data = Base64Util.decode(strs[0]);

        // Long.valueOf throws on a non-numeric time, and the query methods catch that.
        return new CacheData(true, data, Long.valueOf(strs[1]));
    }

    /**
     * 清除缓存
     */
    public void clearCache(String url) {
        if (StringUtil.isBlank(url)) {
            return;
        }

        mDataDiskCache = GlobalApp.getInstance().getDataDiskCache();

        if (mDataDiskCache == null) {
            return;
        }

        // The URL is passed as the raw key; the disk cache hashes it itself, the same way
        // getCache's lookup does.
        mDataDiskCache.remove(url);
    }

    /**
     * 是否存在数据
     *
     * @param url
     * @return
     */
    public boolean hasCache(String url) {
        if (StringUtil.isBlank(url)) {
            return false;
        }
        mDataDiskCache = GlobalApp.getInstance().getDataDiskCache();
        // Only checks that the entry's file exists, so it can return true for an entry that
        // getCache still rejects as malformed.
        return mDataDiskCache != null && mDataDiskCache.exists(url);
    }
}
