/*
 * Business action types, each bound to a fixed integer code; toString returns that code as text
 * rather than the constant's name.
 */
package com.bravaza.music.atls.net;

public enum EnumBizType {
	设彩铃(1),
	下载(2),
	设本地铃音(3),
	分享(4),
	收藏(5),
	取消收藏(6),
	登录(7),
	列表播放(8),
	单曲播放(9),
	开通彩铃(10),
	剪切(11),
	获取咪咕铃声信息(12),
	获取咪咕铃声信息失败(13)
	;

	private final int value;

	private EnumBizType(final int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	public int getValue() {
		return value;
	}
}
