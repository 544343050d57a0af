/*
 * Holds one cached response as read from disk: whether a usable entry was found, its decoded text,
 * and the update time stored with it.
 */
package com.bravaza.music.atls.cache;

/**
 * 缓存数据实体类
 */
public class CacheData {

    private boolean has_cache;

    private String data;

    /**
     * The time stored after the '#' in the cache entry; DataCacheAccess passes it through without
     * checking it.
     */
    private long last_update_time;

    /**
     * 没有缓存
     *
     * @param has_cache
     */
    public CacheData(boolean has_cache) {
        // With no cache, data stays null and last_update_time stays 0.
        this.has_cache = has_cache;
    }

    /**
     * 有缓存
     *
     * @param has_cache
     * @param data
     * @param last_update_time
     */
    public CacheData(boolean has_cache, String data, long last_update_time) {
        super();
        this.has_cache = has_cache;
        this.data = data;
        this.last_update_time = last_update_time;
    }

    public boolean has_cache() {
        return has_cache;
    }

    public void setHas_cache(boolean has_cache) {
        this.has_cache = has_cache;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {

        this.data = data;
    }

    public long getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(long last_update_time) {
        this.last_update_time = last_update_time;
    }
}
