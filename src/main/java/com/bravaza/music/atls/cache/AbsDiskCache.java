/*
 * Defines the disk-cache contract that the audio, data and search caches implement. A subclass
 * sets mContext and mMaxSize and then calls init. init opens one DiskLruCache in the given folder
 * and keeps it in mDiskLruCache, which each subclass method checks for null before use.
 */
package com.bravaza.music.atls.cache;

import android.content.Context;

import com.bravaza.music.atls.utils.VendingUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;

/**
 * @category 磁盘缓存抽象类
 */
public abstract class AbsDiskCache<T> {

	/**
	 * 上下文
	 */
	protected Context mContext;

	/**
	 * 缓存路径
	 */
	protected File mCacheFileDir;

	/**
	 * 磁盘缓存最大大小
	 */
	protected int mMaxSize;

	/**
	 * DiskLruCache实例对象
	 */
	protected DiskLruCache mDiskLruCache;

	/**
	 * 保存数据到磁盘
	 * 
	 * @param key
	 * @param value
	 */
	public abstract boolean save(String key, T value);

	/**
	 * 是否存在缓存数据
	 * 
	 * @param key
	 * @return
	 */
	public abstract boolean exists(String key);

	/**
	 * 获取缓存数据
	 * 
	 * @return
	 */
	public abstract T find(String key);

	/**
	 * 删除数据
	 * 
	 * @param key
	 */
	public abstract void remove(String key);

	/**
	 * 持久化
	 */
	public abstract void flush();

	/**
	 * 关闭DiskLruCache
	 */
	public abstract void close();

	/**
	 * 清空缓存
	 */
	public abstract void delete();

	/**
	 * 初始化
	 */
	protected void init(String filePath) {

		try {

			// Subclasses must assign mContext and mMaxSize before calling init, because the open
			// call below reads both.
			mCacheFileDir = new File(filePath);

			if (mCacheFileDir != null) {

				if (!mCacheFileDir.exists()) {

					mCacheFileDir.mkdirs();
				}

				// The app version code is the cache version, so opening under a different version
				// discards old entries. Each entry holds a single value at index 0. mMaxSize is in
				// megabytes, so 20 becomes 20971520 bytes. If anything fails, the error is only
				// printed and mDiskLruCache stays null.
				mDiskLruCache = DiskLruCache.open(mCacheFileDir, VendingUtils.getVersionCode(mContext), 1, mMaxSize * 1024 * 1024);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 获取缓存文件夹路径
	 * 
	 * @return
	 */
	public String getCacheFileDirPath() {

		return mCacheFileDir.getAbsolutePath();
	}
}
