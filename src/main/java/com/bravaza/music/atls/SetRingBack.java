/*
 * Callback that delivers a single true or false result.
 */
package com.bravaza.music.atls;

/**
 * 设置为彩铃的回调函数
 */
public interface SetRingBack {
    void setResult(boolean flag);
}
