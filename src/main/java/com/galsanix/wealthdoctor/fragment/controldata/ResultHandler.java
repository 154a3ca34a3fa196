/*
 * Handles PasswdEditRunnable's success message on the activity's thread: message 1 dismisses pd if
 * present and closes the screen, and other values reach only the base handler.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Handler;
import android.os.Message;

/**
 * handler ：关闭dialog并关闭界面
 *
 */
class ResultHandler extends Handler{
	final PressBloodPressureActivity activity;

	ResultHandler(PressBloodPressureActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.pd != null) {
				activity.pd.dismiss();
			}
			activity.finish();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
