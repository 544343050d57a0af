package com.bravaza.music.atls.utils;

import android.widget.Toast;

import com.bravaza.music.atls.base.BaseApplication;

/**
 * Shows short toasts through the application context, so code without an activity can use it once
 * BaseApplication.onCreate has run.
 */
public class Helper {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.context(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.context(), resId, Toast.LENGTH_SHORT).show();
    }
}
