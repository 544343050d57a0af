/*
 * Holds a favourite entry (type code, related id and title) and converts it into form parameters
 * through getParam. The constructor sets all three fields. The setters may change them before the
 * list is built.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏的请求
 */
public class CollectionReq extends BaseReq {
	
	private int type;//类型：1音乐、2铃声、3专题
	private int related_id;//音频或专题的id
	private String title;//名称
	
	
	public CollectionReq(int type, int related_id, String title) {
		this.type = type;
		this.related_id = related_id;
		this.title = title;
	}
	
	/**
	 * The integers become strings by concatenation, e.g. type 2 and related_id 57 give "2" and
	 * "57". The title is passed as is and may be null.
	 */
	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("type", type+""));
		nameValuePairs.add(new BasicNameValuePair("related_id", related_id+""));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		return nameValuePairs;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRelated_id() {
		return related_id;
	}

	public void setRelated_id(int related_id) {
		this.related_id = related_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
