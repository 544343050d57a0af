/*
 * Wraps an AlertDialog whose window shows a caller-supplied layout at a chosen gravity, full width
 * and wrapping its height. The constructor already builds and shows the dialog, so the window
 * exists before its content is set. getView then finds and caches child views of that window, and
 * show and hide reshow or dismiss the same instance. Back and search key presses dismiss it only
 * when cancelableByPressBack is set.
 */
package com.bravaza.music.atls.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <p>
 * Description: 自定义Dialog,取消系统Dialog的默认样式以及背景<br>
 * </p>
 * 
 */
public class CustomAlertDialog {

	private AlertDialog mDialog;
	private Context mContext;
	private Window mWindow;

	private int mGravity = Gravity.BOTTOM;
	private boolean mCancelable;
	private boolean mCancelableByPressBack;
	/** 布局文件由外界设置 */
	private int mResId;
	/**
	 * Views already found by getView, keyed by id.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();

	/**
	 * 
	 * @param context
	 * @param resId
	 *            自定义布局文件
	 * @param gravity
	 *            Gravity.CENTER等
	 * @param cancelable
	 *            是否可取消
	 * @param cancelableByPressBack
	 *            true or false
	 */
	public CustomAlertDialog(Context context, int resId, int gravity, boolean cancelable,
			boolean cancelableByPressBack) {
		mContext = context;
		mResId = resId;
		mGravity = gravity;
		mCancelable = cancelable;
		mCancelableByPressBack = cancelableByPressBack;
		// 初始化对话框
		init();
	}

	public CustomAlertDialog(Context context, int resId) {
		// The short forms make the dialog itself not cancelable, but the key listener still
		// dismisses it on back.
		this(context, resId, Gravity.BOTTOM, false, true);
	}

	public CustomAlertDialog(Context context, int resId, int gravity) {
		this(context, resId, gravity, false, true);
	}

	/**
	 * 初始化对话框
	 */
	public void init() {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCancelable(mCancelable);
		// 注意：若Dialog实例出来后immediate result就dismiss了，那么请检查传进来的context是否已经destroy了.
		mDialog.show();
		// The content view is set only after show(), so the layout the AlertDialog installs while
		// it is being created does not replace the custom one.
		mWindow = mDialog.getWindow();
		// 使用Dialog中Window的setContentView, 而不是Activity的
		mWindow.setContentView(mResId);
		mWindow.setGravity(mGravity);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Full width with content height; combined with the gravity, the default BOTTOM places the
		// layout as a full-width sheet at the bottom of the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(lp);
		// 解决setContentView后，EditText无法获取焦点的问题：
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard to open when the window gains focus.
		mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 屏蔽系统search Key事件
						if (mCancelableByPressBack) {
							mDialog.dismiss();
						}
						// A search key-down is always consumed, whether or not it dismissed the
						// dialog.
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_BACK) {
						// 返回false：back键事件会透过给父级Activity
						if (mCancelableByPressBack) {
							mDialog.dismiss();
						}
					} 
				}
				// Every key other than a search key-down returns false here, including all key-up
				// events.
				return false;
			}
		});
	}

	public <T extends View> T getView(int id) {
		// The cast is unchecked; asking for the wrong view type fails where the result is used,
		// not here.
		T view = (T) mViews.get(id);
		if (view != null) {
			return view;
		}
		view = (T) mWindow.findViewById(id);
		// A failed lookup stores null, which reads back as a miss, so that lookup runs again on
		// later calls.
		mViews.put(id, view);
		return view;
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void hide() {
		if (mDialog != null) {
			// This dismisses rather than hides; because the instance is kept, show() can display
			// it again.
			mDialog.dismiss();
		}
	}
}
