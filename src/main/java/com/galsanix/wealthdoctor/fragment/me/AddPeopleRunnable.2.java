package com.galsanix.wealthdoctor.fragment.me;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the profile off the main thread. Result 1 sends the whole JSON to the handler. Other codes
 * toast "failed", and a null response toasts "nojiekou". Parse errors are only logged.
 */
class AddPeopleRunnable implements Runnable {
	final MineFragment2 fragment;

	AddPeopleRunnable(MineFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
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
					// Set before posting so UIable reads this text.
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
