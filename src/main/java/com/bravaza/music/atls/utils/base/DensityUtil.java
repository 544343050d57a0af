/*
 * Reads the default display's size in pixels, with width at index 0 and height at index 1.
 */
package com.bravaza.music.atls.utils.base;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {

	/**
	 * 屏幕宽高(px)：{宽, 高}
	 */
	public static int[] getScreenDispaly(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
