/*
 * Receives the update check's result and opens the matching prompt on the activity, reading both
 * strings from the message's Bundle.
 */
package com.galsanix.wealthdoctor;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread end of the update check: what 1 offers the update, what 2 asks for it without a
 * cancel button. The Bundle holds "version" and "url".
 */
class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message that arrives after the activity started finishing is dropped, so no prompt is
		// opened on a closing window.
		if (activity.isFinishing()) {
			return;
		}
		String version = msg.getData().getString("version");
		String url = msg.getData().getString("url");
		switch (msg.what) {
		case 1:
			activity.showPopUpdateAppDesc(version, url);
			break;
		case 2:
			activity.showPopForceUpdateAppDesc(version, url);
			break;
		// Any other what value is ignored.
		default:
			break;
		}
	}
}
