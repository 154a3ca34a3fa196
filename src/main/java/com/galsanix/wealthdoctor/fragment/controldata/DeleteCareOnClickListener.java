/*
 * Handles the delete control of a list row: it shows the progress dialog on the UI thread, then
 * starts a type 2 CareRunnable on a new thread for the captured position.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.view.View;

import com.galsanix.wealthdoctor.view.MyProgressDialog;

class DeleteCareOnClickListener implements View.OnClickListener {

	final CarePersonSelectedActivity activity;
	private int position;

	public DeleteCareOnClickListener(CarePersonSelectedActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.pd = new MyProgressDialog(activity.mainActivity);
		activity.pd.show();
		new Thread(new CareRunnable(activity, 2,
				position)).start();
	}

}
