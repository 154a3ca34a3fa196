/*
 * Fetches the user's profile JSON from WebServices.addpeopleinfo on a worker thread and hands the
 * outcome to the owning fragment's main-thread handler. Each constructor fills one of the two
 * fragment fields and sets the other to null, and run picks its branch by checking fragment2. A
 * result code of 1 forwards the parsed object as a message. Any other outcome writes a toast text
 * into the fragment's mToaskName and posts its UIable runnable, which reads that field when it
 * runs.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class AddPeopleRunnable implements Runnable {

	/**
	 * Target for the MineFragment path; it is null when the runnable was built for a
	 * MineFragment2.
	 */
	final MineFragment fragment;
	final MineFragment2 fragment2;
	
	AddPeopleRunnable(MineFragment fragment) {
		this.fragment = fragment;
		this.fragment2 = null;
	}

	AddPeopleRunnable(MineFragment2 fragment) {
		this.fragment = null;
		this.fragment2 = fragment;
	}
	/**
	 *  获取数据线程
	 */
	@Override
	public void run() {
		// fragment2 is non-null only when the second constructor was used, so this split keeps
		// each fragment's own toast texts apart.
		if (fragment2 != null) {
			run2();
			return;
		}
		// Synchronous call that returns the raw response text or null; null is handled below as a
		// connection failure.
		String jsondata = WebServices
				.addpeopleinfo(fragment.mainActivity);
		if (jsondata != null) {

			JSONObject obj;
			try {
				obj = new JSONObject(jsondata);
				int result = obj.getInt("result");

				// ADDPEOPLELIST is 1, which MineFragment's handler takes in its case 1 to fill in
				// the nickname, sex, phone and avatar.
				if (result == 1) {
					Message msg = new Message();
					msg.what = fragment.ADDPEOPLELIST;
					msg.obj = obj;
					fragment.handler.sendMessage(msg);
				} else {
					// mToaskName must be assigned before the post, because UIable reads it later
					// on the main thread.
					fragment.mToaskName = Constants.getResouceString(
							fragment.mainActivity, R.string.toast_json);
					fragment.handler.post(fragment.UIable);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		} else {	
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity,
					R.string.toast_internet);
			fragment.handler.post(fragment.UIable);
		}
	}

	/**
	 * The run for MineFragment2, with its own toast texts.
	 * Loads the profile off the main thread. Result 1 sends the whole JSON to the handler. Other codes
	 * toast "failed", and a null response toasts "nojiekou". Parse errors are only logged.
	 */
	private void run2() {
		final MineFragment2 fragment = fragment2;
		String resultString = WebServices.addpeopleinfo(fragment.mainActivity);

		if (resultString != null) {
			try {
				JSONObject re = new JSONObject(resultString);
				int resultCode = re.getInt("result");
				if (resultCode == 1) {
					Message msg = new Message();
					msg.what = MineFragment2.ADDPEOPLELIST;
					msg.obj = re;
					fragment.handler.sendMessage(msg);

				} else {
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.failed);
					fragment.handler.post(fragment.UIable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.nojiekou);
			fragment.handler.post(fragment.UIable);
		}
	}
}
