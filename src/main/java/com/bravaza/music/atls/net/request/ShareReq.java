/*
 * Share request: five values captured in the constructor and sent as form pairs by getParam.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分享的请求
 */
public class ShareReq extends BaseReq {

	private int type;
	private int model_id;
	private String target;
	private String result;
	private String share_url;

	public ShareReq(int type, int model_id, String target, String result, String share_url) {
		this.type = type;
		this.model_id = model_id;
		this.target = target;
		this.result = result;
		this.share_url = share_url;
	}

	/**
	 * Builds a new list on each call. The int fields become decimal strings through concatenation,
	 * so type 2 gives "2" and model_id 15 gives "15". The three string fields are passed on
	 * unchanged.
	 */
	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("type", type+""));
		nameValuePairs.add(new BasicNameValuePair("model_id", model_id+""));
		nameValuePairs.add(new BasicNameValuePair("target", target));
		nameValuePairs.add(new BasicNameValuePair("result", result));
		nameValuePairs.add(new BasicNameValuePair("share_url", share_url));
		return nameValuePairs;
	}
}
