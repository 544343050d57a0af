/*
 * Empty base type that the request classes here extend; holds no state.
 */
package com.bravaza.music.atls.net.request;

public class BaseReq {

	public BaseReq() {
		super();
	}

}
