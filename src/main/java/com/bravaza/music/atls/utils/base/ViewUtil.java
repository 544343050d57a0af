/*
 * Shows or hides the soft keyboard for a view and converts dp to pixels.
 */
package com.bravaza.music.atls.utils.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {

	public static void showInputMethod(View view) {
		// The view must hold focus for showSoftInput to attach the keyboard to it.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds positive values to nearest: 1 dp at density 1.5
		// gives 1.5 + 0.5 = 2.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
