/*
 * Handler created on the thread that builds ConfirmServiceActivity; the activity and
 * ConfirmServiceRunnable post Runnables to it, and handleMessage switches on msg.what with no
 * cases.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 通知处理Handler
 */
class ConfirmServiceHandler extends Handler {
	final ConfirmServiceActivity activity;

	ConfirmServiceHandler(ConfirmServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		}
	}

}
