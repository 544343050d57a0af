/*
 * Paged response, via BasePageResp, carrying a list of RingItem songs. The list is set through
 * setData.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.RingItem;

import java.util.List;

/**
 * 歌曲列表响应
 */
public class QuerySongListResp extends BasePageResp {
	
	private List<RingItem> data;
	
	public QuerySongListResp(String resMsg) {
		super(resMsg);
	}

	public List<RingItem> getData() {
		return data;
	}
	public void setData(List<RingItem> data) {
		this.data = data;
	}
	
}
