/*
 * Shared string constants: HTTP header names and values, charset names, keys for stored settings
 * and records, directory segments for cache, image and ring files, player event tags, audio and
 * image MIME types, and the external audio MediaStore URI. Each directory segment begins with
 * File.separator, so appending one to a base path adds exactly one level. DB_DIR is the only
 * absolute path, built from Environment.getDataDirectory() when the class loads.
 */
package com.bravaza.music.atls;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 描述:全局常量定义
 *
 */
public class GlobalConstant {

    /**
     * These are header names, and their values appear further down. For example, CONTENT_TYPE
     * pairs with CONTENT_TYPE_JSON, and ACCEPT_ENCODING pairs with ACCEPT_ENCODING_GZIP.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String DES_KEY_PREFIX = "YOUR_DES_KEY_PREFIX";
    public static final String ACCEPT_ENCODING = "Accept-Encoding";
    public static final String ACCEPT_ENCODING_GZIP = "gzip";
    public static final String ACCEPT_ENCODING_IDENTITY = "identity";
    public static final String CONTENT_TYPE = "Content-type";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_TEXT_JSON = "text/json";
    public static final String CONTENT_TYPE_UTF8 = "text/html;charset=utf-8";
    public static final String CONTENT_TYPE_CUS = "multipart/form-data";
    public static final String CHARSET = "Charset";
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_CONNECTION = "Connection";
    public static final String HTTP_CONNECTION_KEEP_ALIVE = "Keep-Alive";
    public static final String ENCODING_UTF8 = "utf-8";
    public static final String ENCODING_GBK = "gbk";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String OS_ID = "Android";



    public static final String USER = "user";

    public static final String APP_INFO = "app_info";

    public static final String VERIFY_CODE = "verify_code";


    public static final String SETTING_CONTINUE_PLAYING = "is_continue_playing";

    public static final String SHARE_PIC_FILE_NAME = "share_pic.jpg";

    // 分享SDK参数
    public static final String SHARE_SDK_APPKEY = "YOUR_SHARE_SDK_APPKEY";

    // 分享SDK参数
    public static final String SHARE_SDK_APPSECRET = "YOUR_SHARE_SDK_APPSECRET";


    // 搜索记录
    public static final String SEARCH_RECORD = "search_record";




    // 本地存储表目录
    public final static String DB_DIR = Environment.getDataDirectory().getPath()
            + "/data/suokeer/databases";

    // 缓存根目录
    public final static String CACHE_DIRS = File.separator + "cache";

    // 图片目录
    public final static String IMAGE_DIRS = File.separator + "image";

    // 下载手机铃声目录
    public final static String DOWNLOAD_RING_DIRS = File.separator + "download_ring";


    // 剪辑彩铃目录
    public final static String CLIPS_RING_DIRS = File.separator + "clips_ring";

    /**
     * Appended to a base path like CLIPS_RING_DIRS. For example, a base of /x gives
     * /x/clips_ring_cache.
     */
    public final static String CLIPS_RING_DIRS_CACHE = File.separator + "clips_ring_cache";

    public final static String CLIPS_LIST = "clips_list_user";

    public final static String IS_EXITED = "is_exited";


    // 事件属性
    public static final String EVENT_TAG_PLAYER_PLAY = "player_play";
    public static final String EVENT_TAG_PLAYER_PAUSE = "player_pause";
    public static final String EVENT_TAG_PLAYER_RESUME = "player_resume";
    public static final String EVENT_TAG_PLAYER_STOP = "player_stop";




    public static final String CONTENT_TYPE_FILE_MP3 = "audio/mpeg";
    public static final String CONTENT_TYPE_FILE_IMAGE_JPG = "image/jpeg";
    public static final String CONTENT_TYPE_FILE_IMAGE_PNG = "image/png";

    /**
     * Resolved when the class loads. It points at the MediaStore audio table on shared external
     * storage, not at any folder of this app.
     */
    public static final Uri CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

}
