/*
 * Handles the confirm button of the optional update prompt by passing the apk url and its derived
 * file name to UpdateService.
 */
package com.galsanix.wealthdoctor;

import android.content.DialogInterface;
import android.content.Intent;

import com.galsanix.wealthdoctor.net.UpdateService;

/**
 * 确定 of the update prompt: closes it and starts UpdateService on the apk address, unless a
 * download is already running.
 */
class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final String url;

	ConfirmUpdateListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// When isServiceRunning() reports a download in progress, no service start is sent, so
		// repeated confirmations start only one.
		if (!activity.isServiceRunning()) {
			Intent intent = new Intent(activity, UpdateService.class);
			intent.putExtra("url", url);
			// The file name is derived by getProjectName from the same url.
			intent.putExtra("name", activity.getProjectName(url));
			activity.startService(intent);
		}
	}
}
