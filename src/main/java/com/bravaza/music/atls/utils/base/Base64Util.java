/*
 * Text becomes UTF-8 bytes before encoding and is read back as UTF-8 after decoding, so non-ASCII
 * text round-trips; malformed input makes decode throw.
 */
package com.bravaza.music.atls.utils.base;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8文本的Base64编解码，结果不换行
 */
public class Base64Util {

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
