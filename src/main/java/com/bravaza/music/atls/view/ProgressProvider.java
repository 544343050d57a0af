/*
 * Supplies current and total playback progress, in milliseconds, to a progress display.
 */
package com.bravaza.music.atls.view;

public interface ProgressProvider {

	/** 
	* 获取当前播放进度 
	*/
	public int getCurProgressInMilli();

	/** 
	* 获取总播放进度
	*/	
	public int getMaxProgressInMilli();

}
