/*
 * Serves a list of fragments as the pages of a ViewPager; the state-saving base class keeps page
 * state only for fragments it has destroyed.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravaza.music.atls.base.BaseFragment;

import java.util.List;

public class UserPagerAdapter extends FragmentStatePagerAdapter{
    private List<BaseFragment> list;
    private Context mContext;
    
    public UserPagerAdapter(Context c,FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
        mContext=c;
    }

    @Override
    public BaseFragment getItem(int position) {
        // With a null list, getCount reports no pages, and this returns null to match.
        if (list != null) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged recreates all pages and
     * edits to the list show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
