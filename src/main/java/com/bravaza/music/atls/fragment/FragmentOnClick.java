/*
 * Declares a key-down callback that takes a key code and event and returns a boolean.
 */
package com.bravaza.music.atls.fragment;

import android.view.KeyEvent;

public interface FragmentOnClick {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
