/*
 * Registered on quxian's view tree; onPreDraw reads the measured size and rewrites the layout
 * params.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * SugarFragment's chart sizing, as in SelfSugarFragment: on the first pre-draw, once quxian is
 * measured, it takes five sevenths of its measured height; the listener then removes itself.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final SugarFragment fragment;

	PreDrawListener(SugarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		// Removing the listener first makes this run once. Otherwise the new params would cause
		// another pre-draw and shrink the height again.
		fragment.quxian.getViewTreeObserver().removeOnPreDrawListener(this);
		ViewGroup.LayoutParams lp = fragment.quxian.getLayoutParams();
		lp.width = fragment.quxian.getMeasuredWidth();
		// Multiplying before dividing keeps integer precision: a measured 700 gives 500.
		lp.height = 5 * fragment.quxian.getMeasuredHeight() / 7;
		fragment.quxian.setLayoutParams(lp);
		return true;
	}
}
