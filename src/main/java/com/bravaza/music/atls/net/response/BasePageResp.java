/*
 * Forwards the message to BaseResp and adds no fields, so status stays unset.
 */
package com.bravaza.music.atls.net.response;

/**
 * 分页列表响应的基类
 */
public class BasePageResp extends BaseResp {

	public BasePageResp(String resMsg) {
		super(resMsg);
	}
}
