/*
 * Playback callbacks for start, pause, resume at a position, and stop.
 */
package com.bravaza.music.atls.listeners;

public interface OnPlayerListener {
    void onStarted(int position);

    void onPaused();

    void onResumed(int position);

    void onStopped(boolean enforceCallBack);
}
