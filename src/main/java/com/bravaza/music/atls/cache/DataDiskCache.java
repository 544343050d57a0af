/*
 * Keeps text entries in a data_cache folder under the given path, one DiskLruCache value per key,
 * with keys passed through MD5Util.hashKey. save writes a string through an editor, then commits
 * and flushes. find reads the string back from a snapshot. delete wipes the folder and reopens an
 * empty cache.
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
 * @category 数据磁盘缓存
 */
public class DataDiskCache extends AbsDiskCache<String> {

    // region Fields

    private static final String CACHE_DIR = "data_cache";

    // endregion

    /**
     * 构造函数
     *
     * @param maxsize
     * @param filePath
     */
    public DataDiskCache(Context context, int maxsize, String filePath) {
        mContext = context;

        mMaxSize = maxsize;

        init(filePath + File.separator + CACHE_DIR);
    }

    @Override
    public boolean save(String key, String value) {
        // A blank key, null value, unopened cache or failed StorageUtil.checkSDCard(10) check
        // returns false and writes nothing.
        if (StringUtil.isBlank(key) || value == null || mDiskLruCache == null
                || !StorageUtil.checkSDCard(10)) {
            return false;
        } else {
            DiskLruCache.Editor editor = null;
            try {
                editor = mDiskLruCache.edit(MD5Util.hashKey(key));

                // edit yields null while the entry is already being edited; that case writes
                // nothing but still returns true.
                if (editor != null) {

                    // The library writes the string as UTF-8 into value index 0, the only value
                    // each entry has.
                    editor.set(0, value);

                    editor.commit();

                    // Flushing after each commit writes the journal record to disk right away.
                    flush();
                }
            } catch (Exception e) {
                KLog.e("保存数据到磁盘时出错", e);
                // Released, so later saves of the key are not skipped.
                if (editor != null) editor.abortUnlessCommitted();

                e.printStackTrace();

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

        // getDirectory is the folder passed to open, so this is the committed value file <hash>.0.
        // Checking the file avoids the read record and LRU reordering that get would cause.
        return new File(mDiskLruCache.getDirectory() + File.separator
                + MD5Util.hashKey(key) + ".0").exists();
    }

    @Override
    public String find(String key) {
        String result = null;

        if (!StringUtil.isBlank(key) && mDiskLruCache != null) {
            try {
                DiskLruCache.Snapshot snapShot = mDiskLruCache.get(MD5Util.hashKey(key));

                if (snapShot != null) {
                    // Returns null for a missing entry or after an IOException.
                    result = snapShot.getString(0);
                }
            } catch (IOException e) {

                KLog.e("从磁盘中获取数据时出错");

                e.printStackTrace();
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

                KLog.e("从磁盘中删除数据时出错");

                e.printStackTrace();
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
                // delete closes the cache and removes its files, so init reopens an empty cache in
                // the same folder. If delete throws, init is skipped.
                init(mCacheFileDir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
