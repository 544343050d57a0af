/*
 * Makes a local audio file the default call, notification or alarm tone through the media store
 * and RingtoneManager. setRingtone turns the three flags into lists of RingtoneManager field
 * names. setRing then finds or inserts the media row for the path, flags it, writes each default
 * by reflection and reads each one back to check it. getRingUri serves setting, checking and
 * PhoneUtil; getRingInfo and the getCurrent helpers turn a tone uri back into title and path.
 */
package com.bravaza.music.atls.ringtone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.model.RingInfo;
import com.bravaza.music.atls.utils.VendingUtils;
import com.socks.library.KLog;

import java.io.File;

/**
 * 标准系统：通过媒体库和 RingtoneManager 设置铃声
 */
public class RingtoneManagerStanderd implements RingtoneManagerInterface
{
    private final static String TAG = "RingtoneManagerStanderd";

    // RingtoneManager 的 TYPE_* 字段名，设备没有的字段会被跳过
    public String[] getRingtoneType()
    {
        // Names, not int constants, so a subclass can list several fields; only the first name is
        // used when setRing checks the result.
        return new String[]{"TYPE_RINGTONE"};
    }

    public String[] getNotificationType()
    {
        return new String[]{"TYPE_NOTIFICATION"};
    }

    @Override
    public boolean setRingtone(Context context, boolean call, boolean alarm, boolean sms, String path, String title)
    {
        // An unchecked flag becomes null, which setRing treats as "leave this kind alone".
        // Example: call and alarm true, sms false gives {"TYPE_RINGTONE"}, null, {"TYPE_ALARM"}.
        return setRing(context, call ? getRingtoneType() : null, sms ? getNotificationType() : null,
                       alarm ? new String[]{"TYPE_ALARM"} : null, path, title);
    }

    protected boolean setRing(Context context, String[] ringtoneTypes, String[] notificationTypes,
                              String[] alarmTypes, String path, String fileName)
    {
        Uri ringUri = getRingUri(context, path);
        // If the file can be neither found nor inserted in the media store, nothing is changed.
        if (ringUri == null) return false;
        // 只打开本次要设置的类型，已有的其他标记保持不变
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        if (ringtoneTypes != null) values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        if (notificationTypes != null) values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        if (alarmTypes != null) values.put(MediaStore.Audio.Media.IS_ALARM, true);
        // The update's row count is ignored; success is judged only by reading the defaults back
        // below.
        context.getContentResolver().update(ringUri, values, null, null);

        // Starts true, so when all three lists are null the result is true even though nothing was
        // set.
        boolean applyed = true;
        for (String[] types : new String[][]{ringtoneTypes, notificationTypes, alarmTypes})
        {
            if (types != null)
            {
                setRingByType(context, types, ringUri);
                // &= still runs every remaining kind after one fails; ringtone set but alarm not
                // gives true & false = false.
                applyed &= isRingApplyed(context, types[0], path, fileName);
            }
        }
        return applyed;
    }

    protected void setRingByType(Context context, String[] ringtype, Uri ringUri)
    {
        for (String type : ringtype)
        {
            try
            {
                // The field is read by reflection as a static int. A name that RingtoneManager
                // lacks throws; the error is logged and the loop moves on to the next name.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.class.getField(type).getInt(null), ringUri);
            } catch (Exception e)
            {
                KLog.e(TAG, type + ": " + e.getLocalizedMessage());
            }
        }
    }

    protected boolean isRingApplyed(Context context, String ringtype, String data, String title)
    {
        try
        {
            Uri current = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.class.getField(ringtype).getInt(null));
            // getRingUri runs again here, so a path with no media row gets one inserted by this
            // check; any exception counts as not applied.
            return current != null && current.equals(getRingUri(context, data));
        } catch (Exception e)
        {
            KLog.e(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public Uri getRingUri(Context context, String path)
    {
        ContentResolver resolver = context.getContentResolver();
        // Matches DATA to the path exactly, so a different spelling of the same file finds no row.
        Cursor cursor = resolver.query(GlobalConstant.CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                                       MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null)
        {
            try
            {
                // With several matching rows the first is used, and its uri is built from the row
                // id.
                if (cursor.moveToFirst())
                    return ContentUris.withAppendedId(GlobalConstant.CONTENT_URI, cursor.getLong(0));
            } finally
            {
                cursor.close();
            }
        }
        // Reached when the query gave no cursor or no row. The file is registered with its name as
        // title, its MIME type and its length (0 for a missing file); insert may return null.
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, VendingUtils.getMimeType(file));
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return resolver.insert(GlobalConstant.CONTENT_URI, values);
    }

    @Override
    public RingInfo getRingInfo(Context context, Uri uri)
    {
        if (uri == null) return null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) return null;
        try
        {
            return cursor.moveToFirst() ? new RingInfo(cursor.getString(0), cursor.getString(1)) : null;
        } finally
        {
            cursor.close();
        }
    }

    public RingInfo getCurrentRingtone(Context context)
    {
        // Each reads one system default and resolves it through getRingInfo, so an unset default
        // gives null.
        return getRingInfo(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }

    public RingInfo getCurrentAlarm(Context context)
    {
        return getRingInfo(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));
    }

    public RingInfo getCurrentNotifcation(Context context)
    {
        return getRingInfo(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
    }
}
