/*
 * Callbacks through which playback events reach the app: lifecycle changes such as start, pause
 * and finish, plus buffering, errors and received stream data.
 */
package com.bravaza.music.atls.player;

public interface PlayerEventListener {

    void onOpening();

    void onStarted();

    void onPaused();

    void onResumed();

    void onStopped();

    /**
     * 开始准备
     */
    void onPrepare();

    /**
     * 播放完成
     */
    void onFinished();

    /**
     * 拿到数据流
     */
    void onStreamDataEnd(String url, byte[] buffer);

    /**
     * 错误
     */
    void onErrorOccured(int code, String desc);

    /**
     * 正在缓冲
     */
    void onBuffering(int time);

}
