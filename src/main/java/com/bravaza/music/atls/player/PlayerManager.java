/*
 * Keeps one player per player type inside a singleton and tracks which one is current. init must
 * run before getCurrentPlayer, since it fills the table and stores the context and listener that
 * each switch passes on.
 */
package com.bravaza.music.atls.player;

import android.content.Context;
import android.util.SparseArray;

public final class PlayerManager {

    private Context mContext;
    private PlayerEventListener mListener;
    private SparseArray<AbsPlayer> mPlayers;
    private AbsPlayer mCurrentPlayer;

    private PlayerManager() {
    }

    private static class PlayerManagerHolder {
        private static PlayerManager mInstance = new PlayerManager();
    }

    public static PlayerManager getInstance() {
        return PlayerManagerHolder.mInstance;
    }

    public void init(Context context, PlayerEventListener listener) {
        this.mContext = context;
        this.mListener = listener;
        mPlayers = new SparseArray<AbsPlayer>();
        mPlayers.put(EnumPlayerType.Net.getValue(), new NetPlayer(context, listener));
        mPlayers.put(EnumPlayerType.Local.getValue(), new LocalPlayer());
    }

    public AbsPlayer getCurrentPlayer(EnumPlayerType type) {
        // A switch to another type initialises the new player before releasing the previous one;
        // asking for the same type again re-runs init without any release.
        AbsPlayer previousPlayer = mCurrentPlayer;
        mCurrentPlayer = mPlayers.get(type.getValue());
        mCurrentPlayer.init(mContext, mListener);
        if (previousPlayer != null && mCurrentPlayer != previousPlayer) {
            previousPlayer.release();
        }
        return mCurrentPlayer;
    }
}
