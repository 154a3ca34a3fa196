/*
 * Closes the fragment's progress dialog if one exists. It is posted to the fragment's handler
 * after each fetch, so it runs on that handler's thread, where the dialog can be dismissed.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

class DismissProgressRunnable implements Runnable {
    final BloodPressureCurrenrFragment fragment;

    DismissProgressRunnable(BloodPressureCurrenrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pd != null) {
            fragment.pd.dismiss();
        }
    }
}
