/*
 * Server response holding a status code and a message. With the one-argument constructor status
 * stays null. With the two-argument form it is set to ApiUrl.UN_LOGIN only when unLogin is true.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.net.ApiUrl;

/**
 * 响应基类，status为服务端返回码，resMsg为提示信息
 */
public class BaseResp {

	private String status;
	private String resMsg;

	/**
	 * 请求失败时的响应，status不设置
	 */
	public BaseResp(String resMsg) {
		this.resMsg = resMsg;
	}

	/**
	 * 未登录时的响应
	 */
	public BaseResp(boolean unLogin, String resMsg) {
		this(resMsg);
		if (unLogin) {
			this.status = ApiUrl.UN_LOGIN;
		}
	}

	public String getStatus() {
		return status;
	}

	public String getResMsg() {
		return resMsg;
	}
}
