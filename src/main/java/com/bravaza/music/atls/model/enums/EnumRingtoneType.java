/*
 * Three tone kinds, each carrying a fixed int code (2, 3 and 4) returned by getValue.
 */
package com.bravaza.music.atls.model.enums;

public enum EnumRingtoneType {
	来电(2),
	闹铃(3),
	短信(4)
	;

	private final int value;

	private EnumRingtoneType(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
