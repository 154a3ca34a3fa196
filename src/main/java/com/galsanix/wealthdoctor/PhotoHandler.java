/*
 * Closes PhotoActivity's progress dialog on any message, whatever its what value. The dismiss is
 * skipped while the dialog reference is still null.
 */
package com.galsanix.wealthdoctor;

import android.os.Handler;
import android.os.Message;

/**
 * PhotoActivity's handler, left from the album scan: a message only closes the scan's progress
 * dialog, if one is showing.
 */
class PhotoHandler extends Handler {
	final PhotoActivity activity;

	PhotoHandler(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.mProgressDialog != null) {
			activity.mProgressDialog.dismiss();
		}
	}
}
