/*
 * Handles the only button of the forced update prompt. It runs the normal confirm handler first
 * and then ends the activity.
 */
package com.galsanix.wealthdoctor;

import android.content.DialogInterface;

/**
 * 确定 of the forced update prompt: starts the download like ConfirmUpdateListener, then closes
 * the app, since this version may no longer be used.
 */
class ConfirmOnlyListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final String url;

	ConfirmOnlyListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed and the download started, or skipped if one is running, before
		// finish() closes the activity.
		new ConfirmUpdateListener(activity, url).onClick(dialog, which);
		activity.finish();
	}
}
