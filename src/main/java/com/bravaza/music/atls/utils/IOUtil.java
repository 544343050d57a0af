/*
 * Reads streams and files into UTF-8 text or byte arrays, and copies, creates, deletes, checks and
 * sizes files, all through static helpers. The text readers decode line by line; readFromGZIP
 * first peeks two bytes and uses getShort to decide whether to unwrap gzip data before decoding.
 * Most methods catch their exceptions, log or print them, and return null, false or 0, while
 * copyFile(File, File) rethrows to its caller. Path checks for blank input rely on
 * StringUtil.isBlank.
 */
package com.bravaza.music.atls.utils;

import com.socks.library.KLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public final class IOUtil {

    /**
     * 输出Log时的标签
     */
    private static String TAG;
    /**
     * method : 根据输入流读取内容
     */
    public static String readFromStream(InputStream inputStream) {
        // Stays null if decoding or reading fails, so callers must handle null as well as an empty
        // string.
        String result = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream,
                    "utf-8");// 输入的字符流
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);// 创建BufferedReader
            StringBuffer sb = new StringBuffer();
            String sReadLine = null;
            // readLine strips line terminators and nothing is appended in their place, so
            // "a\nb\r\nc" reads back as "abc".
            while ((sReadLine = bufferedReader.readLine()) != null) {// 使用readLine方法，一次读一行
                sb.append(sReadLine);
            }
            // After a successful read, closing the readers also closes inputStream, so the
            // caller's stream cannot be reused.
            result = sb.toString();
            // 释放资源
            inputStreamReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            KLog.e("读取InputStream时出错", e);
        }
        return result;
    }

    /**
     * method : 读取输入流内容，若为GZIP压缩数据则先解压
     */
    public static String readFromGZIP(InputStream inputStream) {
        String result = null;
        try {
            // Buffering adds mark/reset support, so the two header bytes can be peeked and then
            // handed back unconsumed.
            InputStream inputStream1 = new BufferedInputStream(inputStream);
            ((BufferedInputStream) inputStream1).mark(2);

            byte[] headers = new byte[2];

            // If fewer than two bytes arrive, the unread slot stays 0, so a one-byte stream never
            // matches 0x1f8b; an empty stream gives -1 and is read as plain text.
            int len = inputStream1.read(headers);
            // Rewinds to the mark so the gzip decoder or the reader sees the header bytes again.
            inputStream1.reset();
            int head = getShort(headers);
            // GZIP头部魔数 0x1f 0x8b
            if(len != -1 && head == 0x1f8b){
                // GZIPInputStream parses the gzip header itself, which is why the peeked bytes
                // must still be in the stream.
                inputStream1 = new GZIPInputStream(inputStream1);
            }

            // From here decoding matches readFromStream: UTF-8, line terminators dropped, closing
            // also closes the caller's stream.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream1, "utf-8");// 输入的字符流
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);// 创建BufferedReader
            StringBuffer sb = new StringBuffer();
            String sReadLine = null;
            while ((sReadLine = bufferedReader.readLine()) != null) {// 使用readLine方法，一次读一行
                sb.append(sReadLine);
            }
            result = sb.toString();
            // 释放资源
            inputStreamReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            KLog.e("读取InputStream时出错", e);
        }
        return result;
    }

    /**
     * method : 根据输入流读取字节内容
     */
    public static byte[] readBytesFromStream(InputStream inputStream) {
        byte[] result = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies in 128-byte chunks until read returns -1; the input stream is left open for
            // the caller.
            byte[] buffer = new byte[128];
            int len = 0;
            while ((len = inputStream.read(buffer, 0, 128)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            // An empty stream yields a zero-length array, while an exception yields null.
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            KLog.e("读取InputStream时出错", e);
        }
        return result;
    }

    /**
     * method : 根据文件输入流读取内容
     *
     */
    public static byte[] readBytesFromFile(String filePath) {
        byte[] result = null;
        try {
            // A missing or unreadable file gives null; the stream is closed here because
            // readBytesFromStream does not close it.
            FileInputStream fileInputStream = new FileInputStream(new File(filePath));
            result = readBytesFromStream(fileInputStream);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * method : 复制文件
     */
    public static void copyFile(File tagetFile, File destFile)
            throws Exception {
        // Unlike the other copy methods, failures reach the caller instead of being logged.
        try {
            FileInputStream fis = new FileInputStream(tagetFile);
            // FileOutputStream creates destFile or truncates an existing one; its parent directory
            // must already exist.
            FileOutputStream fos = new FileOutputStream(destFile);
            // One 409,600-byte buffer is reused for every chunk, and only the first i bytes of
            // each read are written.
            byte[] buf = new byte[1024 * 400];
            int i = 0;
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
            fos.close();
            fis.close();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Joins two bytes big-endian: {0x1f, (byte) 0x8b} gives 0x1f00 | 0x8b = 0x1f8b; the mask keeps
     * the low byte unsigned, but the high byte is sign-extended, so a first byte of 0x80 or more
     * gives a negative result.
     */
    public static int getShort(byte[] data) {
        return (data[0] << 8) | (data[1] & 0xff);
    }



    /**
     * method : 复制文件
     */
    public static void copyFile(String tagetFilePath, String destFilePath) {
        File tagetFile = new File(tagetFilePath);
        File destFile = new File(destFilePath);
        // Copies only when source and destination both already exist; otherwise it does nothing
        // and reports nothing.
        if (tagetFile.exists() && destFile.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(tagetFile);
                FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                // The content moves through one buffer sized by available() with a single read and
                // write, so the whole file is held in memory.
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                fileOutputStream.write(bytes);
                fileInputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * method : 复制文件到某文件夹
     */
    public static void copyFile(String tagetFilePath, String destFileDir, String destFileName) {
        File tagetFile = new File(tagetFilePath);
        if (tagetFile.exists()) {
            File destFileDirObj = new File(destFileDir);
            try {
                // mkdir creates only the last path element, so destFileDir's parent must already
                // exist; its false result for an existing directory is ignored.
                destFileDirObj.mkdir();
                File destFile = new File(destFileDirObj, destFileName);
                destFile.createNewFile();
                FileInputStream fileInputStream = new FileInputStream(tagetFile);
                FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                fileOutputStream.write(bytes);
                fileInputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * method : 复制输入流内容到某文件夹中
     */
    public static void copyFile(InputStream targetFileIS, String destFileDir, String destFileName) {
        // Only the last directory level is created; after the copy this method closes the caller's
        // stream.
        File dirFile = new File(destFileDir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File destFile = new File(dirFile, destFileName);
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            // Read to the end: available() counts only what can be read without blocking.
            byte[] bytes = new byte[1024 * 8];
            int n;
            while ((n = targetFileIS.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, n);
            }
            targetFileIS.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * method : 创建文件夹
     */
    public static void mkdir(String filePath) {
        // Null or blank paths are ignored; mkdirs also creates any missing parent directories.
        if (StringUtil.isBlank(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * method : 删除文件
     */
    public static void deleteFile(String filePath) {
        if (StringUtil.isBlank(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // File.delete returns false instead of throwing, for example on a non-empty
                // directory, so such failures go unreported.
                file.delete();
            }
        } catch (Exception e) {
            KLog.e("删除文件时出错", e);
        }
    }

    /**
     * method : 判断文件是否存在
     */
    public static boolean exists(String filePath) {
        // Null, empty or whitespace-only paths count as not existing.
        if (StringUtil.isBlank(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (Exception e) {
            KLog.e("判断文件是否存在时出错", e);
        }
        return false;
    }

    /**
     * method : 文件夹删除全部文件包括子文件夹
     */
    public static void deleteAllFiles(File dir) {
        // listFiles returns null when dir is not a directory or cannot be listed, and then nothing
        // is deleted.
        File[] allFiles = dir.listFiles();
        if (allFiles != null) {
            for (File file : allFiles) {
                if (file.isDirectory()) {
                    // Emptying a subdirectory first lets the following delete remove it, since
                    // File.delete only removes empty directories; dir itself is kept.
                    deleteAllFiles(file);
                }
                try {
                    file.delete();
                } catch (Exception e) {
                    KLog.e("删除文件时出错");
                }
            }
        }
    }

    /**
     * method : 获取文件大小
     */
    public static long getFileSize(File file) {
        long result = 0;
        try {
            if (file != null && file.exists()) {
                FileInputStream fileInputStream = null;
                fileInputStream = new FileInputStream(file);
                try {
                    // The byte count from available() serves as the size; null, missing files and
                    // open failures all give 0.
                    result = fileInputStream.available();
                    fileInputStream.close();
                } catch (Exception e) {
                    KLog.e("获取文件大小出错");
                }
            }
        } catch (Exception e) {
            KLog.e("获取文件大小出错");
        }
        return result;
    }
}
