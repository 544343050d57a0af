/*
 * Serializable record of one song as delivered by the server, with snake_case fields, plus
 * in-memory UI flags and a file path. convert decides how the song is played. It asks VendingUtils
 * for this item's local file path and returns a local PlayableItem when that file has content.
 * Otherwise it creates the file and returns a network item that carries the path as a download
 * target. equals treats two items with the same id as equal regardless of their other fields.
 */
package com.bravaza.music.atls.model;

import android.content.Context;

import com.bravaza.music.atls.player.EnumPlayerType;
import com.bravaza.music.atls.player.PlayableItem;
import com.bravaza.music.atls.utils.VendingUtils;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class RingItem implements Serializable{
	/**
	 * Changing this value breaks deserialization of previously serialized items.
	 */
	private static final long serialVersionUID = -3902123025306805982L;
	private int id;
	private String title;
	private String singer_names;
	private int total_listen;
	private int is_hot;
	private int is_new;
	private String song_sn;
	private String singer_ids;
	private String singer_sns;
	private String writer;
	private String composer;
	private String copr;
	private int duration;
	private String time;
	private String pic;
	private String tag;
	private String lrc_url;
	private String media_url;
	private String singer_pic;
	private int song_id;
	private String album_pic;

	/**
	 * Flags start false; this class only stores them and nothing here reads them.
	 */
	private boolean opened = false;
	private boolean expanded = false;
	private boolean downloading = false;

	/**
	 * Set and read only through its accessors; convert computes its own path and neither reads nor
	 * updates this field.
	 */
	private String filepath;

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * File.length() is 0 both for a missing file and for an empty one, so both cases take the
	 * network branch. For example, a 0-byte file gives PlayableItem(Net, media_url, filePath,
	 * null), while a 2048-byte file gives PlayableItem(Local, media_url, null, filePath). Returns
	 * null when the empty file cannot be created, so callers must check for null.
	 */
	public PlayableItem convert(Context ctx){
		EnumPlayerType playerType = EnumPlayerType.Net;
		String filePath = VendingUtils.buildLocalFilePath(ctx, this);
		// An empty file is one created for a download that has not filled it yet.
		if (new File(filePath).length() > 0) {
			playerType = EnumPlayerType.Local;
			return new PlayableItem(playerType, this.media_url, null, filePath);
		}else{
			try {
				// createNewFile returns false without throwing when the file already exists, so a
				// leftover empty file still yields a network item with the same path.
				new File(filePath).createNewFile();
				return new PlayableItem(playerType, this.media_url, filePath, null);
			} catch (IOException e) {
				KLog.e("创建下载路径文件错误");
				e.printStackTrace();
				return null;
			}
		}
	}
	/**
	 * The argument is cast to RingItem without a type check, so callers must pass a RingItem or
	 * null.
	 */
	@Override
	public boolean equals(Object o) {
		if(null == o){
			return false;
		}
		//id相同即视为同一对象
		if (this.id == ((RingItem)o).getId()) {
			return true;
		}else{
			return false;
		}
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSinger_names() {
		return singer_names;
	}
	public void setSinger_names(String singer_names) {
		this.singer_names = singer_names;
	}
	public int getTotal_listen() {
		return total_listen;
	}
	public void setTotal_listen(int total_listen) {
		this.total_listen = total_listen;
	}
	public int getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}
	public int getIs_new() {
		return is_new;
	}
	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}
	public String getSong_sn() {
		return song_sn;
	}
	public void setSong_sn(String song_sn) {
		this.song_sn = song_sn;
	}
	public String getSinger_ids() {
		return singer_ids;
	}
	public void setSinger_ids(String singer_ids) {
		this.singer_ids = singer_ids;
	}
	public String getSinger_sns() {
		return singer_sns;
	}
	public void setSinger_sns(String singer_sns) {
		this.singer_sns = singer_sns;
	}
	public String getWriter() {
		return writer;
	}
	public void setWriter(String writer) {
		this.writer = writer;
	}
	public String getComposer() {
		return composer;
	}
	public void setComposer(String composer) {
		this.composer = composer;
	}
	public String getCopr() {
		return copr;
	}
	public void setCopr(String copr) {
		this.copr = copr;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getLrc_url() {
		return lrc_url;
	}
	public void setLrc_url(String lrc_url) {
		this.lrc_url = lrc_url;
	}
	public String getMedia_url() {
		return media_url;
	}
	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}
	public String getSinger_pic() {
		return singer_pic;
	}
	public void setSinger_pic(String singer_pic) {
		this.singer_pic = singer_pic;
	}
	public String getAlbum_pic() {
		return album_pic;
	}
	public void setAlbum_pic(String album_pic) {
		this.album_pic = album_pic;
	}

	public int getSong_id() {
		return song_id;
	}

	public void setSong_id(int song_id) {
		this.song_id = song_id;
	}

}
