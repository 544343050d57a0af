/*
 * Wires ContactInviteActivity's annotated view fields to views looked up by id in the given
 * source, and routes clicks on the header-left and save layouts to the activity's onClick. bind
 * must run once the layout holding these ids is in place, because every lookup is required and
 * fails when an id is missing. unbind nulls the same seven fields so the activity stops holding
 * the views.
 */
package com.bravaza.music.atls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bravaza.music.atls.view.SideBar;
import com.bravaza.music.lsdk.R;

public class ContactInviteActivity$$ViewBinder<T extends ContactInviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up once and used both for the field and for the listener, so the
    // description string names both uses for the failure message.
    view = finder.findRequiredView(source, R.id.ll_header_left, "field 'llHeaderLeft' and method 'onClick'");
    target.llHeaderLeft = finder.castView(view, R.id.ll_header_left, "field 'llHeaderLeft'");
    // DebouncingOnClickListener filters out clicks that arrive too close together before handing
    // one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeaderTitle = finder.castView(finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvSave = finder.castView(finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'"), R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onClick'");
    target.llSave = finder.castView(view, R.id.ll_save, "field 'llSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.indexBar = finder.castView(finder.findRequiredView(source, R.id.sb_index, "field 'indexBar'"), R.id.sb_index, "field 'indexBar'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list_contact, "field 'mListView'"), R.id.list_contact, "field 'mListView'");
    // The index popup text view is found under an id from the SweetAlert library's resource class,
    // not the app's own R.
    target.indexDialogTv = finder.castView(finder.findRequiredView(source, cn.pedant.SweetAlert.R.id.dialog, "field 'indexDialogTv'"), cn.pedant.SweetAlert.R.id.dialog, "field 'indexDialogTv'");
  }

  @Override public void unbind(T target) {
    target.llHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvSave = null;
    target.llSave = null;
    target.indexBar = null;
    target.mListView = null;
    target.indexDialogTv = null;
  }
}
