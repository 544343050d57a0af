/*
 * Generic callback that receives one handle object plus an array of arguments.
 */
package com.bravaza.music.atls.listeners;

public interface OnCallBackListener<T1, T2> {
    void onCallBack(T1 objectHandle, T2[] objectArgs);
}
