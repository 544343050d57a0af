/*
 * Player states; only the names exist here, with no codes or transitions defined.
 */
package com.bravaza.music.atls.player;

public enum EnumPlayState {
	UNINIT, READY, OPENING, PLAYING, PAUSED
}
