/*
 * Stores raw audio bytes in an audio_cache folder under the given path, one DiskLruCache entry per
 * key, with each key passed through MD5Util.hashKey. save writes through an editor that is
 * committed and flushed at once. find loads the whole entry into a byte array.
 */
package com.bravaza.music.atls.cache;

import android.content.Context;

import com.bravaza.music.atls.utils.IOUtil;
import com.bravaza.music.atls.utils.MD5Util;
import com.bravaza.music.atls.utils.StorageUtil;
import com.bravaza.music.atls.utils.StringUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * @category 音频磁盘缓存
 */
public class AudioDiskCache extends AbsDiskCache<byte[]> {

	// region Fields

	private static final String CACHE_DIR = "audio_cache";

	// endregion

	/**
	 * 构造函数
	 * 
	 * @param maxsize
	 * @param filePath
	 */
	public AudioDiskCache(Context context, int maxsize, String filePath) {

		mContext = context;

		mMaxSize = maxsize;

		init(filePath + File.separator + CACHE_DIR);
	}

	@Override
	public boolean save(String key, byte[] value) {

		// A blank key, null bytes, an unopened cache or a failed StorageUtil.checkSDCard(50) check
		// returns false and writes nothing.
		if (StringUtil.isBlank(key) || value == null || mDiskLruCache == null || !StorageUtil.checkSDCard(50)) {

			return false;

		} else {

			DiskLruCache.Editor editor = null;
			try {

				editor = mDiskLruCache.edit(MD5Util.hashKey(key));

				// edit returns null while another editor holds this entry; in that case nothing is
				// written, yet save still returns true.
				if (editor != null) {

					OutputStream outputStream = editor.newOutputStream(0);

					outputStream.write(value);

					editor.commit();

					// Flushing right after the commit writes this entry's journal record to disk
					// at once.
					flush();

					outputStream.close();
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

		// Checks the committed value file <hash>.0 directly instead of calling get, so no read is
		// recorded and the LRU order is left as it was.
		return new File(mCacheFileDir + File.separator + MD5Util.hashKey(key) + ".0").exists();
	}

	@Override
	public byte[] find(String key) {

		byte[] result = null;

		if (!StringUtil.isBlank(key) && mDiskLruCache != null) {

			try {

				DiskLruCache.Snapshot snapShot = mDiskLruCache.get(MD5Util.hashKey(key));

				if (snapShot != null) {

					// The whole value is read into memory. A missing entry or an IOException
					// leaves result null.
					result = IOUtil.readBytesFromStream(snapShot.getInputStream(0));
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
				// DiskLruCache.delete closes the cache and removes its files, so init reopens a
				// fresh, empty cache in the same folder. If delete throws, init is skipped and the
				// error is only printed.
				init(mCacheFileDir.getPath());
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
