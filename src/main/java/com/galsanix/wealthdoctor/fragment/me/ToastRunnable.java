/*
 * Dismisses the fragment's progress dialog, if one exists, and shows fragment.mToaskName as a
 * short toast; it touches the UI, so it has to run on the main thread.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.widget.Toast;

// UI显示操作，成功或失败等
class ToastRunnable implements Runnable {
	final MineFragment2 fragment;

	ToastRunnable(MineFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.pd != null) {
			fragment.pd.dismiss();
		}

		Toast.makeText(fragment.mainActivity, fragment.mToaskName, Toast.LENGTH_SHORT).show();

	}
}
