/*
 * Runs on the fragment's handler after the background request: it closes the progress dialog if
 * there is one, then shows the result popup.
 */
package com.galsanix.wealthdoctor.fragment.frist;

class PopDescRunnable implements Runnable {
    final SexeventFragment fragment;

    PopDescRunnable(SexeventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pd != null) {
            fragment.pd.dismiss();
        }

        fragment.showPopDesc();
    }
}
