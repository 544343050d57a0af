/*
 * Wraps one PlayableItem built from one of three sources: a ring item converted with the
 * application context, a local ring info path, or an online url paired with a newly created local
 * cache file.
 */
package com.bravaza.music.atls.event;

import android.content.Context;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.model.RingInfo;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.player.EnumPlayerType;
import com.bravaza.music.atls.player.PlayableItem;
import com.bravaza.music.atls.utils.VendingUtils;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;

public class PlayerEventData {
	private PlayableItem item;

	public PlayerEventData(RingItem ring) {
		item = ring.convert(GlobalApp.context());
	}

	public PlayerEventData(RingInfo info) {
		// Local items carry only the file path; the url and cache-file arguments are null.
		item = new PlayableItem(EnumPlayerType.Local, null, null, info.getPath());
	}

	/**
	 * 播放在线
	 * 
	 * @param context
	 * @param url
	 */
	public PlayerEventData(Context context, String url) {
		String fileName = VendingUtils.buildLocalFilePath(context, "个人铃声缓存", url);

		// An existing cache file is deleted, so a fresh empty file is created and downloaded again.
		if (new File(fileName).exists()) {
			new File(fileName).delete();
		}
		// 生成本地缓存文件
		try {
			// If createNewFile throws, item is never assigned, so getItem returns null for this
			// instance.
			new File(fileName).createNewFile();
			item = new PlayableItem(EnumPlayerType.Net, url, fileName, null);
		} catch (IOException e) {
			KLog.e("创建下载路径文件错误");
			e.printStackTrace();
		}
	}

	/**
	 * Leaves item null until setItem is called.
	 */
	public PlayerEventData() {
	}

	public PlayableItem getItem() {
		return item;
	}

	public void setItem(PlayableItem item) {
		this.item = item;
	}
}
