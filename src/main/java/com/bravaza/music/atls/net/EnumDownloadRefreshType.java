/*
 * Four download refresh states, numbered 1 to 4 in declaration order; getValue returns that
 * number.
 */
package com.bravaza.music.atls.net;

public enum EnumDownloadRefreshType {
	铃音文件已存在(1),
	下载前初始化(2),
	下载成功(3),
	下载失败(4)
	;

	private final int value;

	private EnumDownloadRefreshType(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
