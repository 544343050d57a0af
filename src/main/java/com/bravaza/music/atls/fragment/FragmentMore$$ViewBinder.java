/*
 * Connects FragmentMore's annotated fields to views found under the given source and gives each
 * clickable row a listener that forwards to the fragment's onClick. Each row is looked up, cast to
 * the field's declared type, stored, and then given its listener. unbind clears the same fields
 * that bind assigns, so the fragment keeps no references to views after unbinding.
 */
package com.bravaza.music.atls.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bravaza.music.lsdk.R;

public class FragmentMore$$ViewBinder<T extends FragmentMore> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description when the id is absent from the
		// layout, so every id used here must exist in the inflated view.
		view = finder.findRequiredView(source, R.id.ll_suggest, "field 'llSuggest' and method 'onClick'");
		// castView converts the found view to the field's type, a RelativeLayout for the rows, and
		// fails with the description if the view is of another type.
		target.llSuggest = finder.castView(view, R.id.ll_suggest, "field 'llSuggest'");
		// DebouncingOnClickListener drops clicks that arrive in quick succession and then passes
		// the view to onClick, which picks its action by the view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_setting_guide, "field 'llSettingGuide' and method 'onClick'");
		target.llSettingGuide = finder.castView(view, R.id.ll_setting_guide, "field 'llSettingGuide'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs' and method 'onClick'");
		target.llAboutUs = finder.castView(view, R.id.ll_about_us, "field 'llAboutUs'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The toggle and, further down, the cache-size text are only stored as fields; neither
		// gets a click listener.
		target.btnSettingContinuePlaying = finder.castView(finder.findRequiredView(source, R.id.btn_setting_continue_playing, "field 'btnSettingContinuePlaying'"), R.id.btn_setting_continue_playing, "field 'btnSettingContinuePlaying'");
		view = finder.findRequiredView(source, R.id.ll_cache_clear, "field 'llCacheClear' and method 'onClick'");
		target.llCacheClear = finder.castView(view, R.id.ll_cache_clear, "field 'llCacheClear'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_setting_operator, "field 'llSettingOperator' and method 'onClick'");
		target.llSettingOperator = finder.castView(view, R.id.ll_setting_operator, "field 'llSettingOperator'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_setting_cacelRingbackMonth, "field 'llSettingCacelRingbackMonth' and method 'onClick'");
		target.llSettingCacelRingbackMonth = finder.castView(view, R.id.ll_setting_cacelRingbackMonth, "field 'llSettingCacelRingbackMonth'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_protol, "field 'llProtol' and method 'onClick'");
		target.llProtol = finder.castView(view, R.id.ll_protol, "field 'llProtol'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tv_cache_size = finder.castView(finder.findRequiredView(source, R.id.tv_cache_size, "field 'tv_cache_size'"), R.id.tv_cache_size, "field 'tv_cache_size'");
		// This row gets a listener but has no field, so unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.ll_migiyinyue, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared here; the listeners set in bind stay attached to
		// the views.
		target.llSuggest = null;
		target.llSettingGuide = null;
		target.llAboutUs = null;
		target.btnSettingContinuePlaying = null;
		target.llCacheClear = null;
		target.llSettingOperator = null;
		target.llSettingCacelRingbackMonth = null;
		target.llProtol = null;
		target.tv_cache_size = null;
	}
}
