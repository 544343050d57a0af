/*
 * Chooses the ringtone manager for the running device from Build fields: the standard manager by
 * default, the AliYun variant when the build ID starts with "AliyunOs", or the BaiduYi variant for
 * one exact model.
 */
package com.bravaza.music.atls.ringtone;

import android.content.Context;
import android.os.Build;

public class RingtoneManagerFactory
{

    public static RingtoneManagerInterface getRingtoneManager(Context context)
    {
        RingtoneManagerInterface resultManager = new RingtoneManagerStanderd();
        // The build ID is tested first, so a device matching both tests gets the AliYun variant.
        if (Build.ID.startsWith("AliyunOs"))
        {
            //阿里云
            resultManager = new RingtoneManagerForAliYun();
        } else if (Build.MODEL.equals("Changhong H5018"))
        {
            //百度易（双卡手机）
            resultManager = new RingtoneManagerForBaiduYi();
        }

        return resultManager;
    }

}
