/*
 * Wraps an Android MediaPlayer and reports its lifecycle to a PlayerEventListener. A play call or
 * playAfterDownloaded stores the start position, the time and the state OPENING. open then resets
 * the player and prepares the source asynchronously on a ThreadUtil worker. onPrepared either
 * starts playback or seeks first, and onSeekComplete starts it after the seek. stop, completion,
 * failed opens and failed downloads all go through doStop, which releases the MediaPlayer and
 * builds a new one via initialize. Fields such as mState, mIsCompleted, mIsDownloaded and
 * mStartMills are written by the play methods and read by the callbacks.
 */
package com.bravaza.music.atls.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.bravaza.music.atls.utils.IOUtil;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.utils.base.ThreadUtil;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 系统播放器封装
 *
 */
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, android.media.MediaPlayer.OnInfoListener,
		android.media.MediaPlayer.OnErrorListener
{
	public static final String TAG = "AudioPlayer";
	/**
	 * Replaced by a new instance after each stop or completion, and set to null by release. seekTo
	 * checks for null, while the query methods catch the resulting exception.
	 */
	private MediaPlayer mMediaPlayer;
	private FinalHttp mFinalHttp;
	/**
	 * pause acts only in PLAYING and resume only in PAUSED; the play methods set OPENING, and
	 * initialize and release set READY.
	 */
	private EnumPlayState mState;
	private PlayerEventListener mEventListener;
	private Context mContext;
	//开始播放位置
	private int mStartMills;
	//播放时间
	private int mPlayPosition;

	/**
	 * Set true by doStop, so it is true after stop, after a stopping error and after completion.
	 * Each play call resets it to false.
	 */
	private boolean mIsCompleted;
	/**
	 * Time of the latest play request, used only to log how long opening and buffering took.
	 */
	private long mTime;
	//播放的是下载到本地的文件，出错时删除
	private boolean mIsDownloaded;
	
	/**
	 * The MediaPlayer is built at once, so a new instance is READY before any play call.
	 */
	public AudioPlayer(Context context) {
		mContext = context;
		mFinalHttp = new FinalHttp();
		initialize();
	}
	
	/**
	 * 初始化播放器
	 */
	private void initialize() {
		// If any setup call throws, only a log line is written and mState is not set to READY.
		try
		{
			mMediaPlayer = new MediaPlayer();
			// A partial wake lock keeps the CPU running while audio plays with the screen off.
			// Android requires the WAKE_LOCK permission for this.
			mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mState = EnumPlayState.READY;
		}
		catch(Exception e)
		{
			KLog.e(TAG, "初始化播放器出错");
		}
	}
	
	/**
	 * A null listener is ignored, so the previous listener stays in place.
	 */
	public void setPlayerListener(PlayerEventListener listener) {
		if(listener != null) {
			this.mEventListener = listener;
		}
	}
	
	/**
	 * 获取播放状态
	 */
	public EnumPlayState getState() {
		return mState;
	}
	
	/**
	 * 播放URL
	 * @param urlStr
	 */
	public void play(String urlStr) {
		play(urlStr, 0);
	}
	
	/**
	 * 下载完成后播放
	 * @param url 下载地址
	 * @param path 本地保存路径
	 */
	public void playAfterDownloaded(final String url, final String path) {
		// A blank url does nothing: no state change and no event.
		if(!StringUtil.isBlank(url)) {
			mStartMills = 0;
			mTime = System.currentTimeMillis();
			mState = EnumPlayState.OPENING;
			mIsCompleted = false;
			// Marks the source as a downloaded file so that open deletes it if it cannot be
			// played.
			mIsDownloaded = true;
			mFinalHttp.download(url, path, new AjaxCallBack<File>() {
				
				@Override
				public void onStart() {
					KLog.i(TAG, "开始下载：" + url);
					fireOpeningEvent();
				}
				
				// A failed download deletes the part, stops and reports a network error.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					KLog.i(TAG, "下载失败:" + strMsg);
					IOUtil.deleteFile(path);
					stop();
					fireErrorOccuredEvent(EnumPlayErrorCode.网络错误.getValue());
				}

				@Override
				public void onSuccess(File t) {
					KLog.i(TAG, "下载成功");
					// The whole file is read into memory and handed to the listener before
					// playback opens the local path. open gets that path, so a failure there
					// deletes it.
					fireStreamDataEndEvent(url, IOUtil.readBytesFromFile(path));
					open(path, null, 0, 0);
				}
			});
		}
	}
	
	/**
	 * 播放URL
	 * @param urlStr URL字符串
	 * @param startMills 开始播放位置毫秒数
	 */
	public void play(String urlStr, int startMills) {
		// A blank URL is ignored. A startMills above zero makes onPrepared seek first, e.g. 30000
		// seeks to 30 s and onSeekComplete then starts. Zero or less starts at the beginning.
		if(!StringUtil.isBlank(urlStr)) {
			KLog.i(TAG, "播放的URL：" + urlStr);
			mStartMills = startMills;
			mTime = System.currentTimeMillis();
			mState = EnumPlayState.OPENING;
			mIsCompleted = false;
			mIsDownloaded = false;
			fireOpeningEvent();
			open(urlStr, null, 0, 0);
		}
	}
	
	/**
	 * 播放本地音频文件
	 * @param fd FileDescriptor对象
	 * @param offset 文件偏移位置
	 * @param length 文件长度
	 */
	public void play(FileDescriptor fd, long offset, long length) {
		// Has no blank check and always starts at 0. fd is used later on a worker thread, so the
		// caller must keep it open until setDataSource has run.
		KLog.i(TAG, "播放本地音频文件：" + fd);
		mStartMills = 0;
		mTime = System.currentTimeMillis();
		mState = EnumPlayState.OPENING;
		mIsCompleted = false;
		mIsDownloaded = false;
		fireOpeningEvent();
		open(null, fd, offset, length);
	}
	
	/**
	 * A completed seek reaches onSeekComplete, which calls start and fires onStarted, even if the
	 * player was paused.
	 */
	public void seekTo(int mills) {
		if(mMediaPlayer != null) {
			mMediaPlayer.seekTo(mills);
		}
	}
	
	/**
	 * 打开播放链接
	 * @param urlStr
	 */
	private void open(final String urlStr, final FileDescriptor fd, final long offset, final long length) {
		// open returns before the source is set. Errors are reported from the worker thread, and
		// each failure path calls stop, which fires onStopped.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try
				{
					// Back to the idle state, so a player still playing or paused takes the new source.
					mMediaPlayer.reset();
					// A null fd selects the string form of setDataSource, used for both URLs and
					// local paths.
					if(fd == null) {
						mMediaPlayer.setDataSource(urlStr);
					} else {
						mMediaPlayer.setDataSource(fd, offset, length);
					}
					// Returns at once; onPrepared or onError follows later.
					mMediaPlayer.prepareAsync();
				}
				catch(IllegalArgumentException illegalArgumentException)
				{
					stop();
					fireErrorOccuredEvent(EnumPlayErrorCode.音频格式错误.getValue());
					KLog.e(TAG, "音频文件格式错误");
					// A downloaded file that fails is deleted; the user's own files are kept.
					if (mIsDownloaded) IOUtil.deleteFile(urlStr);
				}
				catch(IllegalStateException illegalStateException)
				{
					stop();
					fireErrorOccuredEvent(EnumPlayErrorCode.播放状态错误.getValue());
					KLog.e(TAG, "播放状态错误");
				}
				catch(IOException iOException)
				{
					stop();
					fireErrorOccuredEvent(EnumPlayErrorCode.音频文件不存在.getValue());
					KLog.e(TAG, "音频文件不存在");
					if (mIsDownloaded) IOUtil.deleteFile(urlStr);
				}
				catch(Exception exception)
				{
					// Any other exception stops the player but fires no error event, only
					// onStopped from stop.
					stop();
					KLog.e(TAG, "未知错误");
					if (mIsDownloaded) IOUtil.deleteFile(urlStr);
				}
			}
		});
		// Measured right after the task is queued, so this logs scheduling time, not the time
		// taken to open.
		KLog.i(TAG, "打开链接耗时：" + (System.currentTimeMillis() - mTime));
	}
	
	/**
	 * 停止播放
	 */
	public void stop() {
		// Fires onStopped even when nothing was playing.
		KLog.i(TAG, "停止播放器");
		doStop();
		fireStoppedEvent();
	}
	
	/**
	 * Releasing and recreating the player is how it returns to READY. No event is fired here, so
	 * each caller fires its own.
	 */
	private void doStop() {
		mIsCompleted = true;
		if(mMediaPlayer != null)
		{
			mMediaPlayer.release();
		}
		initialize();
	}
	
	/**
	 * 暂停播放
	 * @return 是否执行了暂停操作
	 */
	public boolean pause() {
		// Any state other than PLAYING returns false without touching the player, e.g. OPENING or
		// PAUSED.
		if(mState != EnumPlayState.PLAYING) {
			return false;
		} else {
			try {
				mMediaPlayer.pause();
				mState = EnumPlayState.PAUSED;
				firePausedEvent();
				return true;
			} catch (Exception e) {
				KLog.e(TAG, "暂停播放时出错");
				return false;
			}
		}
	}
	
	/**
	 * 继续播放
	 * @return 是否执行了播放操作
	 */
	public boolean resume() {
		// Only a PAUSED player resumes; the state becomes PLAYING only if start did not throw.
		if(mState != EnumPlayState.PAUSED) {
			return false;
		} else {
			try {
				mMediaPlayer.start();
				mState = EnumPlayState.PLAYING;
				fireResumedEvent();
				return true;
			} catch (Exception e) {
				KLog.e(TAG, "恢复播放时出错");
				return false;
			}
		}
	}
	
	/**
	 * 释放播放器资源
	 */
	public void release() {
		// The field is cleared before the old player is released on a worker, so later calls see
		// null instead of a released player. Unlike doStop, no new player is created.
		MediaPlayer temp = mMediaPlayer;
		mMediaPlayer = null;
		mState = EnumPlayState.READY;
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					temp.release();
				} catch (Exception e) {
					KLog.e(TAG, "释放播放器资源时出错");
				}
			}
		});
	}
	
	/**
	 * 是否正在播放
	 */
	public boolean isPlaying() {
		try {
			return mMediaPlayer.isPlaying();
		} catch (Exception e) {
			KLog.e(TAG, "获取播放器状态时出错");
			return false;
		}
	}
	
	/**
	 * 获取播放时长毫秒数
	 */
	public int getDuration() {
		// Returns 0 if the call throws, e.g. after release.
		int duration = 0;
		try {
			duration = mMediaPlayer.getDuration();
		} catch (Exception e) {
			KLog.e(TAG, "获取播放时长出错");
		}
		return duration;
	}
	
	/**
	 * 获取当前播放时间毫秒数
	 */
	public int getCurrentTime() {
		// The last position is cached in mPlayPosition; on failure it becomes 0 and 0 is returned.
		try {
			mPlayPosition = mMediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			KLog.e(TAG, "获取当前播放位置出错");
			mPlayPosition = 0;
		}
		return mPlayPosition;
	}
	
	/**
	 * 是否播放完毕
	 */
	public boolean isCompleted() {
		return mIsCompleted;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		fireBufferingEvent(percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		//播放完毕，初始化播放器
		doStop();
		mState = EnumPlayState.READY;
		mIsCompleted = true;
		fireFinishedEvent();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Logs the time from the play request to prepared.
		KLog.i(TAG, "缓冲时间：" + (System.currentTimeMillis() - mTime));
		firePrepareEvent();
		// With a start position, onSeekComplete starts playback once the seek is done.
		if(mStartMills > 0) {
			mMediaPlayer.seekTo(mStartMills);
			return;
		}
		mMediaPlayer.start();
		mState = EnumPlayState.PLAYING;
		fireStartedEvent();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Reached after the seek from onPrepared or from seekTo; either way playback starts and
		// onStarted fires.
		mMediaPlayer.start();
		mState = EnumPlayState.PLAYING;
		fireStartedEvent();
	}
	
	//播放器错误回调
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		KLog.i(TAG, "播放器错误: " + what + ", " + extra);
		// Returning true at the end marks the error handled, so MediaPlayer does not also call
		// onCompletion.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN://1未知错误
			KLog.e(TAG, "player error unknown");
			stop();
			fireErrorOccuredEvent(EnumPlayErrorCode.播放器未知错误.getValue());
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED://100
			KLog.e(TAG, "player error died");
			// When the media server dies, the player is released and rebuilt after a 300 ms sleep
			// on the callback thread, without onStopped.
			mMediaPlayer.release();
			try {
				Thread.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
			}
			initialize();
			fireErrorOccuredEvent(EnumPlayErrorCode.播放器死掉.getValue());
			break;
		default:
			stop();
			fireErrorOccuredEvent(EnumPlayErrorCode.未知错误.getValue());
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Info events are not handled; false is returned.
		return false;
	}

	private void fireStartedEvent() {
		if(mEventListener != null) {
			mEventListener.onStarted();
		}
	}
	
	private void firePrepareEvent() {
		if(mEventListener != null) {
			mEventListener.onPrepare();
		}
	}
	
	private void fireFinishedEvent() {
		if(mEventListener != null) {
			mEventListener.onFinished();
		}
	}
	
	private void firePausedEvent() {
		if(mEventListener != null) {
			mEventListener.onPaused();
		}
	}
	
	private void fireResumedEvent() {
		if(mEventListener != null) {
			mEventListener.onResumed();
		}
	}
	
	private void fireStoppedEvent() {
		if(mEventListener != null) {
			mEventListener.onStopped();
		}
	}
	
	private void fireBufferingEvent(int bufferingPosition) {
		if(mEventListener != null) {
			mEventListener.onBuffering(bufferingPosition);
		}
	}
	
	/**
	 * The listener always receives null as the second argument.
	 */
	private void fireErrorOccuredEvent(int errorCode) {
		if(mEventListener != null) {
			mEventListener.onErrorOccured(errorCode, null);
		}
	}
	
	private void fireOpeningEvent() {
		if(mEventListener != null) {
			mEventListener.onOpening();
		}
	}
	
	private void fireStreamDataEndEvent(String playerURL, byte[] data) {
		if(mEventListener != null) {
			mEventListener.onStreamDataEnd(playerURL, data);
		}
	}

}
