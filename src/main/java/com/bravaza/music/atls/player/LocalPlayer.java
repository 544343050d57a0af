/*
 * Plays a file already on the device through one AudioPlayer that exists between init and release.
 * play checks the item, picks the local path if that file exists and otherwise the cache path, and
 * hands the path to the AudioPlayer. It returns an EnumPlayErrorCode value as an int. Every
 * control and query method first checks for a missing AudioPlayer and then returns false, 0 or
 * UNINIT instead of calling it.
 */
package com.bravaza.music.atls.player;

import android.content.Context;

import com.bravaza.music.atls.utils.StringUtil;
import com.socks.library.KLog;

import java.io.File;

public class LocalPlayer extends AbsPlayer {

    public static final String TAG = "LocalPlayer";
    private PlayerEventListener mEventListener;
    protected AudioPlayer mPlayer;

    @Override
    public boolean isCompatible(EnumPlayerType playerType) {
        return playerType != null && playerType.equals(EnumPlayerType.Local);
    }

    @Override
    public void init(Context context, PlayerEventListener listener) {
        // Builds a fresh AudioPlayer on every call and gives it the listener directly;
        // mEventListener is set only through setPlayerListener.
        mPlayer = new AudioPlayer(context);
        mPlayer.setPlayerListener(listener);
    }

    @Override
    public void release() {
        // Stops before releasing, then clears the field so later calls take the null branches and
        // getState reports UNINIT.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public int play(PlayableItem item) {
        // Checks run in this order: no non-blank path gives code 1, then a missing AudioPlayer
        // gives code 8, then a player type other than Local gives code 7.
        if (item != null && (!StringUtil.isBlank(item.getLocalPath()) || !StringUtil.isBlank(item.getCacheFilePath()))) {
            if (mPlayer == null) {
                return EnumPlayErrorCode.播放器未初始化.getValue();
            }
            if (!isCompatible(item.getPlayerType())) {
                return EnumPlayErrorCode.播放器不兼容.getValue();
            }
            File file = null, cacheFile = null;
            if (StringUtil.isNotBlank(item.getLocalPath())) {
                file = new File(item.getLocalPath());
            }
            if (StringUtil.isNotBlank(item.getCacheFilePath())) {
                cacheFile = new File(item.getCacheFilePath());
            }
            String filePath = "";
            // The local path wins when both files exist; with the local file deleted but the cache
            // file present, the cache path is played, and with neither present code 1 is returned.
            if (file != null && file.exists()) {
                filePath = item.getLocalPath();
            } else if (cacheFile != null && cacheFile.exists()) {
                filePath = item.getCacheFilePath();
            } else {
                return EnumPlayErrorCode.音频文件不存在.getValue();
            }
            KLog.i(TAG, "开始播放");
            mPlayer.play(filePath);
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
