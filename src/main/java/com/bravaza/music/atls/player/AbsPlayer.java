package com.bravaza.music.atls.player;

import android.content.Context;

/**
 * Contract for a player back end; playback times and seek positions are in milliseconds.
 */
public abstract class AbsPlayer {
	
	/**
	 * 初始化播放器
	 * @param playContext 上下文
	 * @param listener 播放事件监听器
	 */
	public abstract void init(Context playContext, PlayerEventListener listener);

	/**
	 * 是否兼容某媒体类型
	 */
	public abstract boolean isCompatible(EnumPlayerType type);

	/**
	 * 播放
	 * @param item 可播放项
	 */
	public abstract int play(PlayableItem item);

	/**
	 * 是否正在播放
	 */
	public abstract boolean isPlaying();

	/**
	 * 停止播放
	 */
	public abstract int stop();

	/**
	 * 释放播放器资源
	 */
	public abstract void release();

	/**
	 * 暂停播放
	 * @return 是否执行了暂停操作
	 */
	public abstract boolean pause();

	/**
	 * 继续播放
	 * @return 是否执行了播放操作
	 */
	public abstract boolean resume();

	/**
	 * 是否播放完毕
	 */
	public abstract boolean isCompleted();

	/**
	 * 获取播放器状态
	 */
	public abstract EnumPlayState getState();

	/**
	 * 获取播放时长毫秒数
	 */
	public abstract int getDuration();

	/**
	 * 获取当前播放时间毫秒数
	 */
	public abstract int getCurrentTime();

	/**
	 * 设置播放器事件监听
	 * @param listener 播放器事件监听
	 */
	public abstract void setPlayerListener(PlayerEventListener listener);

	/**
	 * 滚动播放位置至
	 * @param mills 滚动的位置
	 */
	public abstract int seekTo(int mills);

	
}
