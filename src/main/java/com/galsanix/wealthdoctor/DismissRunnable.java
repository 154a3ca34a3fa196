/*
 * Posted by DataLoadRunnable to hide the activity's progress dialog on the UI thread. It does
 * nothing when no dialog exists.
 */
package com.galsanix.wealthdoctor;

class DismissRunnable implements Runnable {
	DismissRunnable(DataLoadRunnable loader) {
		this.loader = loader;
	}

	final DataLoadRunnable loader;

	@Override
	public void run() {
		if (loader.activity.pd != null) {
			loader.activity.pd.dismiss();
		}
	}
}
