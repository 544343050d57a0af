/*
 * Carries an event as a tag string plus optional typed data and a Context; the shorter
 * constructors pass null for whatever is not given, and isTagWith compares tags without regard to
 * case.
 */
package com.bravaza.music.atls.event;

import android.content.Context;

/**
 * 事件封装类
 * 
 */
public class EventObject<T> {

	private String mTag;

	private T mData;

	private Context mContext;

	public EventObject(String tag) {
		this(tag, null, null);
	}

	public EventObject(String tag, T data) {
		this(tag, data, null);
	}

	public EventObject(String tag, T data, Context ctx) {
		mTag = tag;
		mData = data;
		mContext = ctx;
	}

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public T getData() {
		return mData;
	}

	public void setData(T data) {
		mData = data;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Returns false when the stored tag is null. Otherwise case is ignored, so a stored "Play"
	 * matches "play".
	 */
	public boolean isTagWith(String tag) {
		return null != mTag && mTag.equalsIgnoreCase(tag);
	}
}
