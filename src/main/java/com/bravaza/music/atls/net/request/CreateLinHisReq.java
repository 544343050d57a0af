/*
 * Plain holder of a play method code and a song id with no getParam. ListenerHisCreateReq keeps
 * the same two fields and also builds parameters.
 */
package com.bravaza.music.atls.net.request;

/**
 * 创建播放历史记录请求
 */
public class CreateLinHisReq extends BaseReq{
	
	private int method;
	private int song_id;
	
	public CreateLinHisReq(int method, int song_id) {
		this.method = method;
		this.song_id = song_id;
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
