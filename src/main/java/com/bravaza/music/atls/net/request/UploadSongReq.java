/*
 * Holds the three string values of an audio upload: song id, file id and time. getParam turns them
 * into name-value pairs in that order. The values are kept as given, with no parsing or checks.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传音频
 */
public class UploadSongReq extends BaseReq {
	
	private String song_id;//歌曲id
	
	private String attachment_id;//文件id
	private String time;

	public UploadSongReq(String song_id, String attachment_id, String time) {
		this.song_id = song_id;
		this.attachment_id = attachment_id;
		this.time = time;
	}
	
	/**
	 * The values are passed unchanged, so a null one stays null in its pair, and the format of
	 * time is whatever the caller supplied.
	 */
	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("song_id", song_id));
		nameValuePairs.add(new BasicNameValuePair("attachment_id", attachment_id));
		nameValuePairs.add(new BasicNameValuePair("time", time));
		return nameValuePairs;
	}
	
	public String getSong_id() {
		return song_id;
	}
	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}
	public String getAttachment_id() {
		return attachment_id;
	}
	public void setAttachment_id(String attachment_id) {
		this.attachment_id = attachment_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	
}
