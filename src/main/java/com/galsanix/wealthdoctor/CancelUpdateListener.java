/*
 * Handles the cancel button of the update prompt by dismissing the dialog and nothing else; no
 * download starts and the app keeps running.
 */
package com.galsanix.wealthdoctor;

import android.content.DialogInterface;

/**
 * 取消 of the update prompt: only closes it.
 */
class CancelUpdateListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CancelUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
