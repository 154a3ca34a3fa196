package com.galsanix.wealthdoctor.fragment.controldata;

class SelfBloodPressureFragment$3 implements Runnable {

    final SelfBloodPressureFragment outer;

    SelfBloodPressureFragment$3(final SelfBloodPressureFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void run() {
        // Same body as uiRun: dismisses the current loading dialog, if there is one.
        if (outer.pd != null) {
            outer.pd.dismiss();
        }

    }
}
