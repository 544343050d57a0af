/*
 * Keeps the running Application in a static field, set in onCreate, so code without a context can
 * reach one and its resources; before onCreate the getters give null or throw.
 */
package com.bravaza.music.atls.base;

import android.app.Application;
import android.content.res.Resources;

public class BaseApplication extends Application {

    private static BaseApplication mContext;
    // 是否所有页面都已退到后台
    private boolean mIsBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    public static BaseApplication context() {
        return mContext;
    }

    public static Resources resources() {
        return mContext.getResources();
    }

    public void setIsBackground(boolean isBackground) {
        mIsBackground = isBackground;
    }
}
