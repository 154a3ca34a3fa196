/*
 * Posted to the main thread for every outcome but success: it dismisses any progress dialog, then
 * toasts the activity's current mToaskName.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.widget.Toast;

class PasswdEditUiRunnable implements Runnable {
    final PasswdEditActivity activity;
	
	PasswdEditUiRunnable(PasswdEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.pd!=null)
			activity.pd.dismiss();
		Toast.makeText(activity.context, activity.mToaskName, Toast.LENGTH_SHORT).show();
	}
	
}
