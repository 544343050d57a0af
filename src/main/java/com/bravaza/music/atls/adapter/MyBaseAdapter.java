/*
 * Generic list adapter for rows that all share one layout resource. getView inflates a row only
 * when no recycled view is given and attaches a ViewHolder to it through the view tag. It then
 * hands the holder, item and position to the subclass's convert. The holder caches child views by
 * id, so findViewById runs at most once per id for views that exist.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 单一布局列表的通用适配器，子类在convert中填充每一行
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutRes;

    public MyBaseAdapter(Context context, List<T> data, int layoutRes) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false));
        } else {
            // A recycled row was built by this method, so its tag already holds the holder made
            // for it.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        /**
         * Keyed by view id; a lookup that finds nothing stores null, and the next call searches
         * again.
         */
        private final SparseArray<View> mViews = new SparseArray<View>();
        private final View mConvertView;

        ViewHolder(View convertView) {
            mConvertView = convertView;
            // Storing the holder in the tag lets getView reuse it when this row view is recycled.
            mConvertView.setTag(this);
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }

        public void setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
        }
    }
}
