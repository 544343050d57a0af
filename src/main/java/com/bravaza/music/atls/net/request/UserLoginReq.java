/*
 * Wraps the mobile number for a login call. getParam turns it into a single "mobile" name-value
 * pair, with no format check on the number.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录的请求
 */
public class UserLoginReq extends BaseReq {


	private String mobile;//手机号码

	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		return nameValuePairs;
	}

	public UserLoginReq(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
