package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the chart around the reading index carried in the "point" extra.
 */
public class SelfBloodPressureFragment$CircleReceiver extends BroadcastReceiver {

    final SelfBloodPressureFragment outer;

    public SelfBloodPressureFragment$CircleReceiver(final SelfBloodPressureFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int index = intent.getIntExtra("point", 0);
        // A missing extra means index 0. Out-of-range indexes are dropped here so that drawqu's
        // get(index) cannot throw.
        if (index < 0 || index >= outer.bloodPressures.size()) {
            return;
        }
        if (outer.bloodPressures.get(index) != null) {
            outer.drawqu(outer.bloodPressures, index);
        }
    }
}
