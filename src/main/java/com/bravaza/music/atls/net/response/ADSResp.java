package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.ADSModel;

import java.util.List;

/**
 * 广告请求的响应
 *
 */
public class ADSResp extends BasePageResp{

	/**
	 * The list is filled only through setData; the constructor passes the message to the base
	 * class and does not set it.
	 */
	private List<ADSModel> data;

	public ADSResp(String resMsg) {
		super(resMsg);
	}

	public List<ADSModel> getData() {
		return data;
	}
	public void setData(List<ADSModel> data) {
		this.data = data;
	}


	
}
