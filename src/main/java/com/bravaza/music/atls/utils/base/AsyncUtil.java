/*
 * Runs a task's work on a pooled background thread and delivers completion or error through a
 * Handler bound to the Looper of the thread that created the AsyncUtil. A volatile cancel flag is
 * checked before work starts and again before each callback. So cancel suppresses callbacks, but
 * it cannot stop work already running.
 */
package com.bravaza.music.atls.utils.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AsyncUtil {
	private static String TAG = "AsyncUtil";
	private SyncTask mTask = null;
	private volatile boolean mCancel = false;
	private static final int MSG_ID_COMPLETE = 1;
	private static final int MSG_ID_ERROR = 2;

	@SuppressLint("HandlerLeak")
	private Handler mEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_COMPLETE:
				if (!mCancel) {
					mTask.onTaskComplete();
				}
				break;
			case MSG_ID_ERROR:
				if (!mCancel) {
					mTask.onError((Exception) msg.obj);
				}
				break;
			}

		}
	};

	public static interface SyncTask {

		public void work() throws Exception;

		public void onTaskComplete();

		public void onError(Exception e);
	}

	public AsyncUtil(SyncTask task) {
		mTask = task;
		if (mTask == null) {
			throw new IllegalArgumentException("异步任务不能为空");
		}
	}

	public static AsyncUtil invoke(final SyncTask task) {
		AsyncUtil async = new AsyncUtil(task);
		Log.i(TAG,"开始执行AsyncUtil");
		async.start(0);
		return async;
	}

	public static AsyncUtil invoke(final SyncTask task, long delayTime) {
		AsyncUtil async = new AsyncUtil(task);
		async.start(delayTime);
		return async;
	}

	public void start(final long delayTime) {
		mCancel = false;
		ThreadUtil.executeByCachePool(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					if (delayTime > 0) {
						Thread.sleep(delayTime);
					}
					if (!mCancel) {
						mTask.work();
						msg.what = MSG_ID_COMPLETE;
						mEventHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Exceptions thrown by work and an interrupted sleep both arrive here.
					msg.what = MSG_ID_ERROR;
					msg.obj = e;
					mEventHandler.sendMessage(msg);
				}
			}
		});
	}

	public void cancel() {
		mCancel = true;
	}
}
