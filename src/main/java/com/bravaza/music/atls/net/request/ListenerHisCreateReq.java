/*
 * Holds a play-history entry and builds its form parameters. The constructor and getParam use only
 * method and song_id. media_url is stored separately.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建播放历史请求
 */
public class ListenerHisCreateReq extends BaseReq{
	
	/**
	 * Not set by the constructor and left out of getParam; reachable only through its getter and
	 * setter.
	 */
	private String media_url;
	private int method;//播放方式 1在线播放，2下载
	private int song_id;
	
	public ListenerHisCreateReq(int method, int song_id) {
		this.method = method;
		this.song_id = song_id;
	}

	/**
	 * Only two pairs are produced, with the integers turned into strings, e.g. method 1 and
	 * song_id 42 give "1" and "42".
	 */
	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", method+""));
		nameValuePairs.add(new BasicNameValuePair("song_id", song_id+""));
		return nameValuePairs;
	}
	
	public String getMedia_url() {
		return media_url;
	}
	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}
	public int getMethod() {
		return method;
	}
	public void setMethod(int method) {
		this.method = method;
	}
	public int getSong_id() {
		return song_id;
	}
	public void setSong_id(int song_id) {
		this.song_id = song_id;
	}
	
}
