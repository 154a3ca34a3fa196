/*
 * Runs on the UI thread after a failed load. It hides the progress dialog if one exists, then
 * shows mToaskName as a short toast.
 */
package com.galsanix.wealthdoctor;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	ToastRunnable(MedicalGuiActivity activity) {
		this.activity = activity;
	}

	final MedicalGuiActivity activity;

	@Override
	public void run() {
		if (activity.pd != null) {
			activity.pd.dismiss();
		}
		Toast.makeText(activity.context, activity.mToaskName, Toast.LENGTH_SHORT)
				.show();
	}
}
