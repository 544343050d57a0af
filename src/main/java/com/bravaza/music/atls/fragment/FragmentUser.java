/*
 * Builds a two-page screen: a ViewPager holding a ring-info page and a download-history page,
 * driven by a tab indicator. It registers with EventBus from onCreate to onDestroy. That span is
 * longer than the view's life, so events can arrive while no view exists. onCreateView inflates
 * the layout, binds the views and then builds the pages and tabs in initView. Refresh requests,
 * from a tab click, an event or reflashUI, are passed on to the child pages, which reload their
 * own data.
 */
package com.bravaza.music.atls.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravaza.music.atls.adapter.UserPagerAdapter;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.event.UserInfoChangeEvent;
import com.bravaza.music.atls.fragment.mine.DownloadHisFragment;
import com.bravaza.music.atls.fragment.mine.MyRingInfoFragment;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.bravaza.music.atls.view.SimpleViewPagerIndicator;
import com.bravaza.music.lsdk.R;
import com.socks.library.KLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentUser extends BaseFragment {

	private DownloadHisFragment mDownloadHisFragment;
	private MyRingInfoFragment mRingInfoFragment;
	private View mView;
	private CustomAlertDialog mDialog;
	@Bind(R.id.my_ring_indicator)
	SimpleViewPagerIndicator myRingIndicator;
	@Bind(R.id.vp_myring_pager)
	ViewPager vpMyringPager;
	private ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.rl_root)
	LinearLayout rlRoot;
	@Bind(R.id.iv_right)
	ImageView ivRight;
	@Bind(R.id.iv_left)
	ImageView ivLeft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this for each posted UserInfoChangeEvent. Only the download list is
	 * refreshed. That page's reflashUI returns early when its view is gone.
	 */
	public void onEvent(UserInfoChangeEvent event) {
		KLog.i("更新用户信息");
		if (mDownloadHisFragment != null)
			mDownloadHisFragment.reflashUI();
	}

	@Override
	public View onCreateView(LayoutInflater infater, ViewGroup container,
			Bundle bundle) {
		super.onCreateView(infater, container, bundle);
		mView = infater.inflate(R.layout.fragment_my, container, false);
		// Binding must come before initView, which reads every bound field.
		ButterKnife.bind(this, mView);
		initData();
		initView();

		return mView;
	}

	private void initData() {

	}

	private void initView() {
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvTitle.setText("我的铃声");

		// The fragment instance and this list outlive a destroyed view. A new onCreateView would
		// otherwise append a second pair of pages.
		list.clear();
		mRingInfoFragment = new MyRingInfoFragment();
		list.add(mRingInfoFragment);
		mDownloadHisFragment = new DownloadHisFragment();
		list.add(mDownloadHisFragment);
		vpMyringPager.setAdapter(new UserPagerAdapter(activity,
				getChildFragmentManager(), list));
		// There are only two pages, so a limit of 2 keeps both alive while the other is shown.
		vpMyringPager.setOffscreenPageLimit(2);
		myRingIndicator.setTitles(new String[] { "铃音", "下载" });
		myRingIndicator.setViewPager(vpMyringPager);
		myRingIndicator.setCurrentItem(0);
		// A tab click stops playback and then reloads the page it selects. Position 0 is the
		// ring-info page, and any other position is the download page.
		myRingIndicator.setListener(new SimpleViewPagerIndicator.OnItemClickListener() {

			@Override
			public void onClick(View view, int position) {
				stopPlayer();
				if (position == 0)
					mRingInfoFragment.reflashUI();
				else
					mDownloadHisFragment.reflashUI();
			}
		});

	}

	@Override
	public void reflashUI() {
		// The child pages exist only after initView has run, hence the null checks.
		if (mRingInfoFragment != null)
			mRingInfoFragment.reflashUI();
		if (mDownloadHisFragment != null)
			mDownloadHisFragment.reflashUI();
	}

	@Override
	public void onDestroyView() {
		// Unbinding clears the view fields before the base class tears down the view.
		ButterKnife.unbind(this);
		super.onDestroyView();
	}

}
