/*
 * Lets the user apply a ring file as the call, alarm or SMS tone, or hand the file to the contact
 * screen. setLocalRing builds the local path from the ring item and shows a bottom dialog. Each
 * option there first passes checkPermission, then calls PhoneUtil.setRingtone with flags for one
 * tone type and closes the dialog. PhoneUtil reports back through mSetRingBack, which shows a
 * short result popup via showSetEnd. setLocalRingForCollect applies a tone directly by its type,
 * with no dialog.
 */
package com.bravaza.music.atls.manger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bravaza.music.atls.ContactInviteActivity;
import com.bravaza.music.atls.SetRingBack;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.enums.EnumRingtoneType;
import com.bravaza.music.atls.utils.PhoneUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.bravaza.music.lsdk.R;

public class SetLocalRing {

    private Context mContext;

    private RingItem mRingItem;

    private String mFilePath;

    private CustomAlertDialog mDialog;

    /**
     * Passed into each PhoneUtil.setRingtone call from the dialog so that every result, success or
     * failure, ends in the result popup.
     */
    private SetRingBack mSetRingBack = new SetRingBack() {
        @Override
        public void setResult(boolean success) {
            showSetEnd(success);
        }
    };

    public SetLocalRing(Context context, RingItem ringItem) {
        this.mContext = context;
        this.mRingItem = ringItem;
    }

    /*
    * 运行时权限
    * */
    private boolean checkPermission() {
        // Starts true, so below Android 6.0, where writing system settings is not a runtime grant,
        // the caller goes straight ahead.
        boolean bNeedDispatchEvent = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingCanWrite = Settings.System.canWrite(mContext.getApplicationContext());
            if (!settingCanWrite) {
                //若无权限则跳转到权限设置页面，让用户打开
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("设置铃声需要修改系统设置，您现在去开通对应权限吗");
                // Returning false makes the caller abandon the click; after granting the
                // permission in system settings the user has to tap the option again.
                bNeedDispatchEvent = false;
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_MANAGE_WRITE_SETTINGS with a package: URI opens the
                        // write-settings page for this app only.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        // Needed when mContext is not an Activity, since starting an activity from
                        // another kind of context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }

        return bNeedDispatchEvent;
    }

    public void showSetEnd(boolean success) {
        // A fresh popup is built on each call, so every result gets its own popup.
        final CustomAlertDialog endDlg = new CustomAlertDialog(mContext, R.layout.pop_setend, Gravity.BOTTOM);
        TextView view = endDlg.getView(R.id.text_msg);
        view.setText(success ? "设置成功" : "设置失败");
        view.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(success ? R.drawable.set_success : R.drawable.set_failed), null, null);
        endDlg.show();
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one; the popup hides after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                endDlg.hide();
            }
        }, 1000);
    }

    public void setLocalRing() {
        // Resolved once per dialog and captured by every option below, so all targets use the same
        // file.
        mFilePath = VendingUtils.buildLocalFilePath(mContext, mRingItem);
        mDialog = new CustomAlertDialog(mContext, R.layout.popup_setting_ring, Gravity.BOTTOM);
        TextView textView = mDialog.getView(R.id.tv_title);
        textView.setText("设置本地铃声");
        mDialog.getView(R.id.ll_ring_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermission())
                    return;
                // The three booleans select call, alarm and SMS in that order; here only call is
                // true.
                PhoneUtil.setRingtone(mContext, true, false, false, mFilePath, mRingItem.getTitle(), mSetRingBack);
                mDialog.hide();
            }
        });
        mDialog.getView(R.id.ll_ring_alarm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkPermission())
                    return;
                PhoneUtil.setRingtone(mContext, false, true, false, mFilePath, mRingItem.getTitle(), mSetRingBack);
                mDialog.hide();
            }
        });
        mDialog.getView(R.id.ll_ring_sms).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkPermission())
                    return;
                PhoneUtil.setRingtone(mContext, false, false, true, mFilePath, mRingItem.getTitle(), mSetRingBack);
                mDialog.hide();
            }
        });

        mDialog.getView(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.hide();
            }
        });
        // The cancel icon is hidden; ll_close is the way to dismiss without choosing.
        mDialog.getView(R.id.iv_cancel).setVisibility(View.GONE);
        mDialog.getView(R.id.ll_ring_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermission())
                    return;
                Intent contactInviteIntent = new Intent(mContext, ContactInviteActivity.class);
                // The contact screen receives the file path under the "path" extra.
                contactInviteIntent.putExtra("path", mFilePath);
                mContext.startActivity(contactInviteIntent);
                mDialog.hide();
            }
        });
        mDialog.show();
    }

    /**
     * The permission argument is not read. On Android 6.0 and above the answer is whether this app
     * may write system settings; below that it is always true.
     */
    public boolean selfPermissionGranted(Context context, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context.getApplicationContext());
        }

        return true;
    }

    private int getTargetSdkVersion(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }


    /**
     * 设置本地铃声
     */
    public void setLocalRingForCollect(Integer ringtoneType) {
        mFilePath = VendingUtils.buildLocalFilePath(mContext, mRingItem);
        // Clears the ring's downloading flag before the tone is applied.
        mRingItem.setDownloading(false);
        // Call maps to code 1, alarm to 2 and SMS to 3 for PhoneUtil; any other type leaves every
        // tone unchanged.
        if (ringtoneType == EnumRingtoneType.来电.getValue()) {//call
            PhoneUtil.setRingtone(mContext, 1, mFilePath, mRingItem.getTitle());
        } else if (ringtoneType == EnumRingtoneType.闹铃.getValue()) {//alarm
            PhoneUtil.setRingtone(mContext, 2, mFilePath, mRingItem.getTitle());
        } else if (ringtoneType == EnumRingtoneType.短信.getValue()) {//sms
            PhoneUtil.setRingtone(mContext, 3, mFilePath, mRingItem.getTitle());
        }
    }
}
