/*
 * Wraps the user id for a logout call. getParam turns it into a single "user_id" name-value pair,
 * which holds null if the id was never set.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登出的请求
 */
public class UserLoginOutReq extends BaseReq {

	private String user_id;//用户id

	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		return nameValuePairs;
	}


	public UserLoginOutReq(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
