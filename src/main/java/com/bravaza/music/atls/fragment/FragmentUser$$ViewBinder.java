/*
 * Finds six views by id in the given source and assigns them to the matching fields of a
 * FragmentUser, then clears those fields on unbind. ButterKnife.bind runs bind right after the
 * layout is inflated. ButterKnife.unbind runs unbind from onDestroyView, so the fragment keeps no
 * views from a destroyed layout.
 */
package com.bravaza.music.atls.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bravaza.music.lsdk.R;

public class FragmentUser$$ViewBinder<T extends com.bravaza.music.atls.fragment.FragmentUser> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description if
   * the id is absent from the inflated layout. The fields are then filled in this order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.my_ring_indicator, "field 'myRingIndicator'");
    target.myRingIndicator = finder.castView(view, R.id.my_ring_indicator, "field 'myRingIndicator'");
    view = finder.findRequiredView(source, R.id.vp_myring_pager, "field 'vpMyringPager'");
    target.vpMyringPager = finder.castView(view, R.id.vp_myring_pager, "field 'vpMyringPager'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
  }

  /**
   * Nulls exactly the six fields that bind set. A later bind on a fresh layout refills them.
   */
  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.myRingIndicator = null;
    target.vpMyringPager = null;
    target.rlRoot = null;
  }
}
