/*
 * Collects a user-profile update and turns it into form parameters. The constructor sets only
 * update_alias. The setters fill nick and attachment_id, which stay null until set. getParam then
 * emits all three as name-value pairs in a fixed order.
 */
package com.bravaza.music.atls.net.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置用户信息的请求
 *
 */
public class ChangeUserInfoReq extends BaseReq {

	private String update_alias;//更新的字段，比如有attachment_id,nick等
	private String nick;
	private String attachment_id;//头像id

	/**
	 * All three pairs are always added, so a field not set before this call appears in the list
	 * with a null value.
	 */
	public List<NameValuePair> getParam(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("update_alias", update_alias));
		nameValuePairs.add(new BasicNameValuePair("nick", nick));
		nameValuePairs.add(new BasicNameValuePair("attachment_id", attachment_id));
		return nameValuePairs;
	}

	public ChangeUserInfoReq(String update_alias) {
		this.update_alias = update_alias;
	}

	public String getUpdate_alias() {
		return update_alias;
	}

	public void setUpdate_alias(String update_alias) {
		this.update_alias = update_alias;
	}

	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getAttachment_id() {
		return attachment_id;
	}
	public void setAttachment_id(String attachment_id) {
		this.attachment_id = attachment_id;
	}
}
