/*
 * Shows two fragments in a ViewPager under a tab indicator. The fragment list is filled in
 * onCreate and shared by the pager adapter and the indicator's click listener, so a tab position
 * indexes straight into it. Tab 0 is selected first.
 */
package com.bravaza.music.atls;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravaza.music.atls.adapter.UserPagerAdapter;
import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.fragment.FragmentMore;
import com.bravaza.music.atls.fragment.FragmentUser;
import com.bravaza.music.atls.view.SimpleViewPagerIndicator;
import com.bravaza.music.lsdk.R;

import java.util.ArrayList;

/**
 * 首页：底部标签切换"我的"与"更多"两页。
 */
public class MainActivity extends BaseActivity {

    /**
     * Order must match the indicator titles: index 0 is the user page and index 1 the more page.
     */
    private ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        list.add(new FragmentUser());
        list.add(new FragmentMore());
        ViewPager pager = (ViewPager) findViewById(R.id.vp_main);
        pager.setAdapter(new UserPagerAdapter(this, getSupportFragmentManager(), list));
        SimpleViewPagerIndicator indicator = (SimpleViewPagerIndicator) findViewById(R.id.main_indicator);
        // The title count must equal the fragment count, because a clicked position is used as the
        // list index.
        indicator.setTitles(new String[] { "我的", "更多" });
        indicator.setViewPager(pager);
        indicator.setCurrentItem(0);
        indicator.setListener(new SimpleViewPagerIndicator.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // 切换页面时停止播放并刷新选中页
                stopPlayer();
                // The position from the indicator is used unchecked as an index into list.
                list.get(position).reflashUI();
            }
        });
    }
}
