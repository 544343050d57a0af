/*
 * Binds FeedbackActivity's four view fields by id and sends clicks on the header-left layout and
 * the feedback button to its onClick, filtering clicks that come too close together. The two
 * clickable views are not stored on the activity, so unbind only nulls the four fields.
 */
package com.bravaza.music.atls;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bravaza.music.lsdk.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvHeaderTitle = finder.castView(finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.llSave = finder.castView(finder.findRequiredView(source, R.id.ll_save, "field 'llSave'"), R.id.ll_save, "field 'llSave'");
    target.etFeedback = finder.castView(finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'"), R.id.et_feedback, "field 'etFeedback'");
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
    // Only the method is named here because this view has no field; a missing id still fails the
    // required lookup.
    view = finder.findRequiredView(source, R.id.ll_header_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvHeaderTitle = null;
    target.llSave = null;
    target.etFeedback = null;
    target.tvCount = null;
  }
}
