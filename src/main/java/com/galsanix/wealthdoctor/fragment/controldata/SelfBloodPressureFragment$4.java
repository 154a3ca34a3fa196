package com.galsanix.wealthdoctor.fragment.controldata;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Sizes the chart once quxian is measured, as BloodPressureFragment does: the LineView becomes a
 * square as wide as quxian. It removes itself after the first pre-draw.
 */
class SelfBloodPressureFragment$4 implements ViewTreeObserver.OnPreDrawListener {

    final SelfBloodPressureFragment outer;

    SelfBloodPressureFragment$4(final SelfBloodPressureFragment fragment) {
        outer = fragment;
    }

    @Override
    public boolean onPreDraw() {
        outer.quxian.getViewTreeObserver().removeOnPreDrawListener(this);
        int w = outer.quxian.getMeasuredWidth();
        ViewGroup.LayoutParams lp = outer.lineView.getLayoutParams();
        lp.width = w;
        lp.height = w;
        outer.lineView.setLayoutParams(lp);
        return true;
    }
}
