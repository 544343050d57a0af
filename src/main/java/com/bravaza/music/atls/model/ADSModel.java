/*
 * Ad entry with a single read-only image url; nothing here assigns it.
 */
package com.bravaza.music.atls.model;

/**
 * 广告
 */
public class ADSModel {

	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
