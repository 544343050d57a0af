/*
 * Feedback request holding content and contact text, turned into form pairs by getParam.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈建议的请求
 */
public class FeedBackReq extends BaseReq {

	private String content;//反馈内容
	private String contact;//联系方式

	public FeedBackReq(String content, String contact) {
		this.content = content;
		this.contact = contact;
	}

	/**
	 * Builds a fresh list on each call, so a caller may change the returned list without affecting
	 * later calls.
	 */
	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("contact", contact));
		return nameValuePairs;
	}
}
