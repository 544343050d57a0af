/*
 * Overrides only setRing, normalizing the ringtone path before the standard manager handles it.
 */
package com.bravaza.music.atls.ringtone;

import android.content.Context;
import android.os.Environment;

import com.bravaza.music.atls.GlobalConstant;

/**
 * 阿里云系统：把以 /sdcard 开头的铃声路径换成外部存储的完整路径，并先删除媒体库中该路径的旧记录
 */

public class RingtoneManagerForAliYun extends RingtoneManagerStanderd
{

  @Override
  protected boolean setRing(Context context, String[] ringtype, String[] ring,
                            String[] artistData, String path, String fileName)
  {
    // The delete and the parent call use the same rewritten path, so media rows whose _data equals
    // that path are removed first; the ^ anchor means only a leading /sdcard is replaced, and any
    // other path passes through unchanged.
    context.getContentResolver().delete(
        GlobalConstant.CONTENT_URI, "_data=?",
        new String[]{path.replaceFirst("^/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath())});
    return super.setRing(context, ringtype, ring, artistData,
                         path.replaceFirst("^/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath()),
                         fileName);
  }
}
