package com.galsanix.wealthdoctor.fragment.me;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the sex code ("0" man, "1" woman) off the main thread. On result 1, it sends message 3
 * with the same code in a Bundle so the handler updates the label. Otherwise it toasts failure.
 */
class UpDatePeopleSexRunnable implements Runnable {
	final MineFragment2 fragment;
	private String sex;

	/**
	 * Affects only runs started after this call.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public UpDatePeopleSexRunnable(MineFragment2 fragment, String sex) {
		this.fragment = fragment;
		this.sex = sex;
	}

	@Override
	public void run() {
		String resultString = WebServices.updatepeopleSex(fragment.mainActivity, sex);
		if (resultString != null) {
			try {
				JSONObject re = new JSONObject(resultString);
				int resultCode = re.getInt("result");
				if (resultCode == 1) {
					Message msg = new Message();
					msg.what = 3;
					Bundle data = new Bundle();
					data.putString("sex", sex);
					msg.setData(data);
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
