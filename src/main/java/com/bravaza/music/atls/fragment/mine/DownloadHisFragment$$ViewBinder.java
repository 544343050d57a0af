/*
 * Binds the single list view of a DownloadHisFragment by id and clears it again on unbind. The
 * fragment's null check on that field depends on this clearing.
 */
package com.bravaza.music.atls.fragment.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.bravaza.music.lsdk.R;

public class DownloadHisFragment$$ViewBinder<T extends com.bravaza.music.atls.fragment.mine.DownloadHisFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.lv_list, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
