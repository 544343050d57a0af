/*
 * Immutable pair of a tone's title and file path, as read back from a media row.
 */
package com.bravaza.music.atls.model;

/**
 * 当前设置的铃声：名称与文件路径
 */
public class RingInfo {

	private String name;
	private String path;

	public RingInfo(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
