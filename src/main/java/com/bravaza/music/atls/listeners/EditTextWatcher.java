/*
 * Adapts TextWatcher to a single callback. The before and during hooks do nothing. After each
 * edit, the whole current content is turned into a String and passed on, not just the changed
 * range.
 */
package com.bravaza.music.atls.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the text on to the listener after each change.
 */
public class EditTextWatcher implements TextWatcher {

    private OnEditTextChangedListener mListener;

    public EditTextWatcher(OnEditTextChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mListener.afterTextChanged(s.toString());
    }
}
