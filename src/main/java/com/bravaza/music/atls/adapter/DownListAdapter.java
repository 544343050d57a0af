/*
 * Lists downloaded songs with a running number and two actions per row: set the song's file as the
 * local ringtone through SetLocalRing, or delete the file and drop the row. The adapter holds the
 * caller's list itself, so removals change that list. setData swaps the list without refreshing
 * and leaves notifyDataSetChanged to the caller.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.music.atls.manger.SetLocalRing;
import com.bravaza.music.atls.model.DownSong;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.lsdk.R;

import java.io.File;
import java.util.List;

public class DownListAdapter extends BaseAdapter {
	public DownListAdapter(Context context,List<DownSong> list) {
		mList=list;
		this.mContext = context;
		init();
	}
	private Context mContext=null;
	List<DownSong> mList;
	public void setData(List<DownSong> list){
		mList=list;
	}
	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		//复用convertView
		ViewHolder holder = null;
		View view=null;
		// A new row inflates the layout and caches its four text views in a ViewHolder tag; a
		// recycled row reuses them.
		if (convertView == null)
		{
			holder = new ViewHolder();
			
			view = LayoutInflater.from(mContext).inflate(R.layout.item_ring_down, null, true);
			holder.tv_music_name=(TextView)view.findViewById(R.id.tv_music_name);
			holder.tv_setting_defalut=(TextView)view.findViewById(R.id.tv_setting_defalut);
			holder.tv_set_remove=(TextView)view.findViewById(R.id.tv_set_remove);
			holder.tv_count=(TextView)view.findViewById(R.id.tv_count);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			view=convertView;
		}
		final String songname=mList.get(position).songname;
		holder.tv_music_name.setText(songname);
		// Rows are numbered from 1.
		holder.tv_count.setText((position+1)+"");
		
		// Listeners are reattached on every bind, so they capture this bind's position and not the
		// one a recycled row showed before.
		holder.tv_setting_defalut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RingItem item=new RingItem();
				item.setFilepath(mList.get(position).filepath);
				item.setTitle(songname);
				new SetLocalRing(mContext,item).setLocalRing();
			}
		});
		holder.tv_set_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path=mList.get(position).filepath;
				boolean result=deleteSingleFile(path);
				if(result){
					Toast.makeText(mContext,"删除成功",Toast.LENGTH_LONG).show();
					// Removing by position and refreshing rebinds every row, so later rows get new
					// numbers and listeners with shifted positions.
					mList.remove(position);
					notifyDataSetChanged();
				}else{
					Toast.makeText(mContext,"删除失败",Toast.LENGTH_LONG).show();
					
				}
			}
		});
		return view;
	}
	
	 private void init() {
}
	/**
	 * Returns false without deleting when the path is missing or is a directory; otherwise returns
	 * the result of File.delete.
	 */
	private boolean deleteSingleFile(String path) {
	    File file = new File(path);
	    // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
	    if (file.exists() && file.isFile()) {
	            return file.delete();
	    }
	    return false;
	}
	class ViewHolder {
		private TextView tv_music_name;
		private TextView tv_setting_defalut;
		private TextView tv_set_remove;
		private TextView tv_count;
		
	}

}
