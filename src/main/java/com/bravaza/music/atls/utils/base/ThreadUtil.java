/*
 * Holds two shared executors. The single-thread pool runs tasks one at a time in submission order,
 * while the cached pool reuses idle threads or starts new ones.
 */
package com.bravaza.music.atls.utils.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
	private static ExecutorService mSinglePool = Executors.newSingleThreadExecutor();
	private static ExecutorService mCachedPool = Executors.newCachedThreadPool();

	public static void execute(Runnable command) {
		if (null != mSinglePool) {
			mSinglePool.execute(command);
		}

	}

	public static void executeByCachePool(Runnable command) {
		if (null != mCachedPool) {
			mCachedPool.execute(command);
		}
	}

	public static boolean sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// False means the sleep was interrupted early.
			return false;
		}
		return true;
	}

}
