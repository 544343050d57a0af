/*
 * Base for pager fragments: keeps the attaching activity, which must be a BaseActivity or the cast
 * throws, and forwards loading and playback calls to it after onAttach.
 */
package com.bravaza.music.atls.base;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	protected BaseActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
	}

	/**
	 * 刷新页面
	 */
	public abstract void reflashUI();

	public void showLoading(String txt) {
		activity.showLoading(txt);
	}

	public void dismissLoading() {
		activity.dismissLoading();
	}

	protected void stopPlayer() {
		activity.stopPlayer();
	}
}
