/*
 * Connects the views of MyRingInfoFragment's inflated layout to its fields and routes clicks to
 * it. bind looks up each id through the finder and casts it into the matching field. On the three
 * buttons and the three change-button rows it installs a DebouncingOnClickListener that forwards
 * to target.onClick. unbind later clears the fields again.
 */
package com.bravaza.music.atls.fragment.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bravaza.music.lsdk.R;

public class MyRingInfoFragment$$ViewBinder<T extends MyRingInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * or method in that failure, so a layout missing any of these ids stops binding at that view
   * rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_incoming, "field 'tvPhoneIncoming'");
    target.tvPhoneIncoming = finder.castView(view, R.id.tv_phone_incoming, "field 'tvPhoneIncoming'");
    // The same view gets both the field and a click listener; the debouncing wrapper passes only
    // the clicked view to onClick, which tells the buttons apart by id.
    view = finder.findRequiredView(source, R.id.btn_incoming, "field 'btnIncoming' and method 'onClick'");
    target.btnIncoming = finder.castView(view, R.id.btn_incoming, "field 'btnIncoming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_incoming, "field 'rlChangeButtonIncoming'");
    target.rlChangeButtonIncoming = finder.castView(view, R.id.rl_incoming, "field 'rlChangeButtonIncoming'");
    view = finder.findRequiredView(source, R.id.ll_change_button_incoming, "field 'llChangeButtonIncoming' and method 'onClick'");
    target.llChangeButtonIncoming = finder.castView(view, R.id.ll_change_button_incoming, "field 'llChangeButtonIncoming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_alarm, "field 'tvPhoneAlarm'");
    target.tvPhoneAlarm = finder.castView(view, R.id.tv_phone_alarm, "field 'tvPhoneAlarm'");
    view = finder.findRequiredView(source, R.id.btn_lock, "field 'btnClock' and method 'onClick'");
    target.btnClock = finder.castView(view, R.id.btn_lock, "field 'btnClock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clock, "field 'rlClock'");
    target.rlClock = finder.castView(view, R.id.rl_clock, "field 'rlClock'");
    view = finder.findRequiredView(source, R.id.ll_change_button_clock, "field 'llChangeButtonClock' and method 'onClick'");
    target.llChangeButtonClock = finder.castView(view, R.id.ll_change_button_clock, "field 'llChangeButtonClock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_note, "field 'tvPhoneNote'");
    target.tvPhoneNote = finder.castView(view, R.id.tv_phone_note, "field 'tvPhoneNote'");
    view = finder.findRequiredView(source, R.id.btn_note, "field 'btnNote' and method 'onClick'");
    target.btnNote = finder.castView(view, R.id.btn_note, "field 'btnNote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_note, "field 'rlNote'");
    target.rlNote = finder.castView(view, R.id.rl_note, "field 'rlNote'");
    // This row gets a click listener but no field, so it is reachable only through the click and
    // does not appear in unbind.
    view = finder.findRequiredView(source, R.id.ll_change_button_note, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets back to null each of the eleven fields that bind filled; listeners already set on the
   * views are left in place.
   */
  @Override public void unbind(T target) {
    target.tvPhoneIncoming = null;
    target.btnIncoming = null;
    target.rlChangeButtonIncoming = null;
    target.llChangeButtonIncoming = null;
    target.tvPhoneAlarm = null;
    target.btnClock = null;
    target.rlClock = null;
    target.llChangeButtonClock = null;
    target.tvPhoneNote = null;
    target.btnNote = null;
    target.rlNote = null;
  }
}
