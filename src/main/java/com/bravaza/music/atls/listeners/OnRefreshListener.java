/*
 * Three-argument callback; CollectRing and DownloadRing pass business type, refresh code and ring
 * item.
 */
package com.bravaza.music.atls.listeners;

public interface OnRefreshListener<T1, T2, T3> {

    void onRefresh(T1 bizHandle, T2 refreshHandle, T3 obj);

}
