/*
 * Player source kind: Net carries code 1 and Local code 2, both read through getValue.
 */
package com.bravaza.music.atls.player;

public enum EnumPlayerType {
	Net(1),
	Local(2)
	;

	private final int value;

	private EnumPlayerType(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
