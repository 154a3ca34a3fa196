/*
 * Shows a fixed upload-success toast and redraws the head image through initimage; both touch the
 * UI and need the main thread.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.widget.Toast;

class UploadSuccessRunnable implements Runnable {
	final MineFragment2 fragment;

	UploadSuccessRunnable(MineFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.mainActivity, "图像上传成功", Toast.LENGTH_SHORT).show();
		fragment.initimage();
	}
}
