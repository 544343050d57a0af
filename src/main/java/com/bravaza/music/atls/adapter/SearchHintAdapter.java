/*
 * Shows search suggestion strings, each in the given row layout, and reports a tap anywhere on a
 * row to the listener with that row's string.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.view.View;

import com.bravaza.music.lsdk.R;

import java.util.List;

public class SearchHintAdapter extends MyBaseAdapter<String>{
    private OnSerachHintItemClickListener mListener;

    public SearchHintAdapter(Context context, List<String> mData, int mLayoutRes, OnSerachHintItemClickListener listener) {
        super(context, mData, mLayoutRes);
        this.mListener = listener;
    }

    /**
     * The click listener is set on each bind so a reused row reports its current string. With a
     * null listener, taps do nothing.
     */
    @Override public void convert(ViewHolder holder, final String item, int position) {
        holder.setText(R.id.tv_search_hint_name,item);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(item);
                }
            }
        });

    }


    /**
     * Receives the text of the tapped suggestion.
     */
    public interface OnSerachHintItemClickListener{
        void onItemClick(String o);
    }
}
