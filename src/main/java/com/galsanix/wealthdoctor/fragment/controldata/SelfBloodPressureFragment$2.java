package com.galsanix.wealthdoctor.fragment.controldata;

class SelfBloodPressureFragment$2 implements Runnable {

    final SelfBloodPressureFragment outer;

    SelfBloodPressureFragment$2(final SelfBloodPressureFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void run() {
        // Only dismisses the loading dialog, and does nothing if initdata never created one.
        if (outer.pd != null) {
            outer.pd.dismiss();
        }

    }
}
