/*
 * Shows the files in the download ring directory as a list, or an empty-state stub when there are
 * none. initData scans the directory into a fresh list of DownSong entries. initView builds the
 * adapter from that list and picks which of the list or the stub is visible. reflashUI repeats the
 * scan and the visibility choice once the view exists. The stub is found with findViewById rather
 * than bound, so unbind leaves it set.
 */
package com.bravaza.music.atls.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravaza.music.atls.adapter.DownListAdapter;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.model.DownSong;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHisFragment extends BaseFragment {

	private List<DownSong> mList = new ArrayList<DownSong>();
	ViewStub empty;

	@Bind(R.id.lv_list)
	PullToRefreshListView listview;
	private DownListAdapter adapter;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater infater, ViewGroup container,
			Bundle bundle) {
		mView = infater.inflate(R.layout.fragment_home_list, container, false);
		// Making a ViewStub visible inflates its layout the first time.
		empty = (ViewStub) mView.findViewById(R.id.vs_empty);
		ButterKnife.bind(this, mView);
		// Data is loaded first so the adapter starts with the scanned files.
		initData();
		initView();
		return mView;
	}

	@Override
	public void reflashUI() {
		// Nothing to refresh before the view is built or after it is gone.
		if (listview == null) {
			return;
		}
		initData();
		// initData assigns a new list object, so it must be handed to the adapter before
		// notifying.
		adapter.setData(mList);
		adapter.notifyDataSetChanged();
		listview.setVisibility(mList.size() == 0 ? View.GONE : View.VISIBLE);
		empty.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	private void initView() {
		adapter = new DownListAdapter(activity, mList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
			}
		});
		// The empty or list switch; reflashUI makes it again.
		if (mList.size() == 0) {
			listview.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		} else {
			listview.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Rescans on every call: three files on disk give three entries.
		mList = getFilesAllName(VendingUtils.getDownloadRingDir(getActivity()));
		// the download directory may not be readable or not exist yet
		if (mList == null) {
			mList = new ArrayList<DownSong>();
		}
	}

	@Override
	public void onDestroyView() {
		// Resets any pull-to-refresh state before the views are released.
		if (listview != null)
			listview.onRefreshComplete();
		ButterKnife.unbind(this);
		super.onDestroyView();
	}

	/**
	 * Returns one entry per directory item, including subdirectories, in whatever order listFiles
	 * gives. For example, a.mp3 and b.mp3 yield two entries with those names and their absolute
	 * paths. Returns null when the path is not a readable directory.
	 */
	public List<DownSong> getFilesAllName(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (files == null) {
			return null;
		}
		List<DownSong> list = new ArrayList<DownSong>();
		for (int i = 0; i < files.length; i++) {
			DownSong song = new DownSong();
			song.songname = files[i].getName();
			song.filepath = files[i].getAbsolutePath();
			list.add(song);
		}
		return list;
	}

}
