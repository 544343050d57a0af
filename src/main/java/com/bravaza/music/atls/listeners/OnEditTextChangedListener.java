/*
 * Callback that is handed the edited text as a String after it changes.
 */
package com.bravaza.music.atls.listeners;

public interface OnEditTextChangedListener {
    public void afterTextChanged(String input);
}
