package com.bravaza.music.atls.ringtone;

import android.content.Context;
import android.net.Uri;

import com.bravaza.music.atls.model.RingInfo;

/**
 * 铃声管理：把本地文件设为来电、闹铃、短信铃声
 */
public interface RingtoneManagerInterface
{

    /**
     * Sets the file at path as each chosen default tone; returns whether every chosen one took.
     */
    boolean setRingtone(Context context, boolean call, boolean alarm, boolean sms, String path, String title);

    /**
     * The media uri of the file at path, registering the file first when the media store lacks it.
     */
    Uri getRingUri(Context context, String path);

    /**
     * Title and path of the media row at uri, or null.
     */
    RingInfo getRingInfo(Context context, Uri uri);
}
