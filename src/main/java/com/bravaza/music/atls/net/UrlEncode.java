/*
 * Percent-encodes only the non-ASCII characters of a url; ASCII characters, reserved ones
 * included, are copied as they are.
 */
package com.bravaza.music.atls.net;

import java.nio.charset.StandardCharsets;

public class UrlEncode {

	/**
	 * 只对url中的非ASCII字符(如中文文件名)按UTF-8做百分号编码
	 */
	public static String encodeUTF8(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); ) {
			int cp = url.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			// Steps by the code point's char count, 2 for a surrogate pair, so a pair is never
			// split. Example: "é" becomes the UTF-8 bytes C3 A9, written "%C3%A9".
			i += ch.length();
			if (cp < 0x80) {
				sb.append(ch);
			} else {
				for (byte b : ch.getBytes(StandardCharsets.UTF_8)) {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}
}
