/*
 * Plays an item from its URL through one AudioPlayer made by the constructor, passing the URL and
 * the item's downloaded-file path to playAfterDownloaded. play returns an EnumPlayErrorCode value
 * as an int after checking for a blank URL, a missing player and a player type other than Net.
 * After release the AudioPlayer is null until init creates another; until then the other methods
 * return false, 0 or UNINIT.
 */
package com.bravaza.music.atls.player;

import android.content.Context;

import com.bravaza.music.atls.utils.StringUtil;

public class NetPlayer extends AbsPlayer {

    private PlayerEventListener mEventListener;
    private PlayableItem mCurrentItem;
    protected AudioPlayer mPlayer;

    public NetPlayer(Context context, PlayerEventListener listener) {
        init(context, listener);
    }

    @Override
    public boolean isCompatible(EnumPlayerType playerType) {
        return playerType != null && playerType.equals(EnumPlayerType.Net);
    }

    @Override
    public void init(Context context, PlayerEventListener listener) {
        // The null guard makes repeated init calls, such as the one PlayerManager makes on each
        // switch, keep the existing AudioPlayer; the listener is applied only when a player is
        // created.
        if (mPlayer == null) {
            mPlayer = new AudioPlayer(context);
            mPlayer.setPlayerListener(listener);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public int play(PlayableItem item) {
        if (item != null && !StringUtil.isBlank(item.getUrl())) {
            if (mPlayer == null) {
                return EnumPlayErrorCode.播放器未初始化.getValue();
            }
            if (!isCompatible(item.getPlayerType())) {
                return EnumPlayErrorCode.播放器不兼容.getValue();
            }
            // Within this class the stored item is only read to build the playAfterDownloaded
            // call.
            mCurrentItem = item;
            mPlayer.playAfterDownloaded(mCurrentItem.getUrl(), mCurrentItem.getDownloadedFilePath());
            return EnumPlayErrorCode.正常.getValue();
        }
        return EnumPlayErrorCode.音频文件不存在.getValue();
    }

    @Override
    public boolean pause() {
        if (mPlayer != null) {
            return mPlayer.pause();
        }
        return false;
    }

    @Override
    public boolean resume() {
        if (mPlayer != null) {
            return mPlayer.resume();
        }
        return false;
    }

    /**
     * Returns 0 whether or not the seek reached a player.
     */
    @Override
    public int seekTo(int mills) {
        if (mPlayer != null) {
            mPlayer.seekTo(mills);
        }
        return 0;
    }

    @Override
    public int stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        return 0;
    }

    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        this.mEventListener = listener;
        if (mPlayer != null && mEventListener != null) {
            mPlayer.setPlayerListener(mEventListener);
        }
    }

    @Override
    public EnumPlayState getState() {
        return mPlayer != null ? mPlayer.getState() : EnumPlayState.UNINIT;
    }

    @Override
    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentTime() {
        return mPlayer != null ? mPlayer.getCurrentTime() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }

    @Override
    public boolean isCompleted() {
        return mPlayer != null ? mPlayer.isCompleted() : false;
    }

}
