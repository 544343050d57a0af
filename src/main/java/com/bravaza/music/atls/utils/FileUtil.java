/*
 * File helpers: recursive size and delete for folders, and extension extraction from urls and
 * paths.
 */
package com.bravaza.music.atls.utils;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtil {

    /**
     * 文件夹(含子目录)的总字节数，路径不存在时抛FileNotFoundException
     */
    public static long getFolderSize(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        return getSize(file);
    }

    private static long getSize(File file) {
        // listFiles gives null for a plain file or an unreadable directory, so that entry counts
        // its own length. A directory sums its children and adds nothing for itself.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * 删除文件夹及其中所有文件
     */
    public static void deleteFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // Children go first because a directory must be empty before it can be deleted; the
        // boolean results are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * url的扩展名(含"."，如".mp3")，忽略?后的参数；没有时返回""
     */
    public static String getUrlType(String url) {
        String path = url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    /**
     * 文件扩展名(不含".")，如"png"、"mp3"；没有时返回""
     */
    public static String getFileType(String path) {
        int dot = path.lastIndexOf('.');
        // Same rule using the platform separator, but without the dot: "/sdcard/a.mp3" gives
        // "mp3", and "a." gives "".
        return dot > path.lastIndexOf(File.separatorChar) ? path.substring(dot + 1) : "";
    }
}
