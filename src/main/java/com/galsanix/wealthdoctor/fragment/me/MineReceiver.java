/*
 * Handles the CameraAction broadcast. When its extras carry from set to 1, it dismisses the open
 * popup, reloads the head image from the file named in "user_cameraHead", and uploads it as a hex
 * string on a new thread. Each constructor sets one field and leaves the other null, and onReceive
 * branches on which one is set.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

class MineReceiver extends BroadcastReceiver {
	final MineFragment2 fragment;
	final MineFragment mineFragment;

	MineReceiver(MineFragment2 fragment) {
		this.fragment = fragment;
		this.mineFragment = null;
	}

	MineReceiver(MineFragment fragment) {
		this.fragment = null;
		this.mineFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		// getExtras returns null for an intent with no extras, so the broadcast has to carry the
		// "from" int; values other than 1 do nothing.
		int flag = b.getInt("from");
		if (flag == 1 && mineFragment != null) {
			receiveForMineFragment();
		} else if (flag == 1) {
			if (fragment.pw != null) {
				fragment.pw.dismiss();
			}
			String path = Constants.SDpath + (String) SharedPreferencesUtil.getData(fragment.mainActivity, "user_cameraHead", "");
			Bitmap bitmap = fragment.initHeader(path);
			// There is no upload when the file is missing or cannot be decoded.
			if (bitmap != null) {
				String value = fragment.bitmaptoString(bitmap);
				new Thread(new UploadImageRunnable(fragment, value)).start();
			}

		}

	}

	/** The same steps for MineFragment. */
	private void receiveForMineFragment() {
		final MineFragment fragment = mineFragment;
		if (fragment.pw != null) {
			fragment.pw.dismiss();
		}
		String path = Constants.SDpath + (String) SharedPreferencesUtil.getData(fragment.mainActivity, "user_cameraHead", "");
		Bitmap bitmap = fragment.initHeader(path);
		if (bitmap != null) {
			new Thread(new UploadImageRunnable(fragment, fragment.bitmaptoString(bitmap))).start();
		}
	}
}
