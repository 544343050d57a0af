/*
 * Wraps one private preference file that holds the signed-in user as JSON and the continue-playing
 * setting. Each getInstance call builds a new wrapper, but every wrapper reads and writes the same
 * file.
 */
package com.bravaza.music.atls.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.model.User;
import com.google.gson.Gson;

public class SharePreferenceUtil {

    private static final String PREFS_NAME = "lsdk_config";
    private SharedPreferences mSp;

    private SharePreferenceUtil(Context context) {
        // The application context keeps a wrapper from holding on to an activity.
        mSp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtil getInstance(Context context) {
        return new SharePreferenceUtil(context);
    }

    /**
     * 用户以json保存，没有时返回null
     */
    public User getUser() {
        String json = mSp.getString(GlobalConstant.USER, null);
        // Blank or missing JSON means no user; malformed JSON makes Gson throw.
        return StringUtil.isBlank(json) ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * 传null清除用户
     */
    public void setUser(User user) {
        if (user == null) {
            // commit writes synchronously, so a read right after sees the change.
            mSp.edit().remove(GlobalConstant.USER).commit();
        } else {
            mSp.edit().putString(GlobalConstant.USER, new Gson().toJson(user)).commit();
        }
    }

    public boolean getIsContinuePlaying() {
        // Defaults to false until set.
        return mSp.getBoolean(GlobalConstant.SETTING_CONTINUE_PLAYING, false);
    }

    public void setIsContinuePlaying(boolean isContinuePlaying) {
        mSp.edit().putBoolean(GlobalConstant.SETTING_CONTINUE_PLAYING, isContinuePlaying).commit();
    }
}
