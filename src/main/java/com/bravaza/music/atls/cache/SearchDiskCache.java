/*
 * Stores strings in a search_cache folder under the given path, one DiskLruCache value per key,
 * with keys passed through MD5Util.hashKey. It works the same way as DataDiskCache but has its own
 * folder and size limit.
 */
package com.bravaza.music.atls.cache;

import android.content.Context;

import com.bravaza.music.atls.utils.MD5Util;
import com.bravaza.music.atls.utils.StorageUtil;
import com.bravaza.music.atls.utils.StringUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;

/**
 * 搜索结果缓存
 */
public class SearchDiskCache extends AbsDiskCache<String> {

	// region Fields

	private static final String CACHE_DIR = "search_cache";

	// endregion

	/**
	 * 构造函数
	 * 
	 * @param maxsize
	 * @param filePath
	 */
	public SearchDiskCache(Context context, int maxsize, String filePath) {

		mContext = context;

		mMaxSize = maxsize;

		init(filePath + File.separator + CACHE_DIR);
	}

	@Override
	public boolean save(String key, String value) {

		// A blank key, null value, unopened cache or failed StorageUtil.checkSDCard(10) check
		// returns false and writes nothing.
		if (StringUtil.isBlank(key) || value == null || mDiskLruCache == null || !StorageUtil.checkSDCard(10)) {

			return false;

		} else {

			DiskLruCache.Editor editor = null;
			try {

				editor = mDiskLruCache.edit(MD5Util.hashKey(key));

				// A null editor means the entry is being edited elsewhere; save then writes
				// nothing and still returns true.
				if (editor != null) {

					editor.set(0, value);

					editor.commit();

					// The flush sends the journal record for this commit to disk at once.
					flush();
				}
			} catch (Exception e) {

				KLog.e("保存数据到磁盘时出错", e);
				// Released, so later saves of the key are not skipped.
				if (editor != null) editor.abortUnlessCommitted();

				return false;
			}
		}

		return true;
	}

	@Override
	public boolean exists(String key) {

		if (StringUtil.isBlank(key) || mDiskLruCache == null) {

			return false;
		}

		// Looks for the committed value file <hash>.0 instead of calling get, so no read is
		// recorded and the LRU order is unchanged.
		return new File(mDiskLruCache.getDirectory() + File.separator + MD5Util.hashKey(key) + ".0").exists();
	}

	@Override
	public String find(String key) {

		String result = null;

		if (!StringUtil.isBlank(key) && mDiskLruCache != null) {

			try {

				DiskLruCache.Snapshot snapShot = mDiskLruCache.get(MD5Util.hashKey(key));

				if (snapShot != null) {

					// A missing entry or an IOException leaves the result null.
					result = snapShot.getString(0);
				}
			} catch (IOException e) {

				KLog.e("从磁盘中获取数据时出错", e);
			}
		}

		return result;
	}

	@Override
	public void remove(String key) {

		if (!StringUtil.isBlank(key) && mDiskLruCache != null) {

			try {

				mDiskLruCache.remove(MD5Util.hashKey(key));

			} catch (IOException e) {

				KLog.e("从磁盘中删除数据时出错", e);
			}
		}
	}

	@Override
	public void flush() {

		if (mDiskLruCache != null) {

			try {
				mDiskLruCache.flush();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void close() {

		if (mDiskLruCache != null) {

			try {
				mDiskLruCache.close();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void delete() {

		if (mDiskLruCache != null) {

			try {

				mDiskLruCache.delete();
				// Once delete has removed the files, init reopens an empty cache at the same path;
				// a failure in delete skips this step.
				init(mCacheFileDir.getPath());
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
