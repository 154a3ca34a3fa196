/*
 * Background task that passes the icon address, Constants.SDpath and the file name to
 * WebServices.getBitmapGet, then stores the file name as "user_cameraHead" and posts message 2 so
 * the handler redraws the head image.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

class AvatarDownloadRunnable implements Runnable {
	final MineHandler mineHandler;
	private final String icon;
	private final String filename;

	AvatarDownloadRunnable(MineHandler mineHandler, String icon, String filename) {
		this.mineHandler = mineHandler;
		this.icon = icon;
		this.filename = filename;
	}

	@Override
	public void run() {
		WebServices.getBitmapGet(icon, Constants.SDpath, filename);
		// The preference is saved before message 2 is sent, so the handler's initimage call builds
		// its path from this file name.
		SharedPreferencesUtil.saveData(mineHandler.fragment.mainActivity, "user_cameraHead", filename);
		Message msg = new Message();
		msg.what = 2;
		mineHandler.fragment.handler.sendMessage(msg);
	}
}
