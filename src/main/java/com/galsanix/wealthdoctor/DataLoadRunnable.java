/*
 * Background loader for MedicalGuiActivity. It sends the saved "chooseuid" value to
 * WebServices.addCarepeoplewealthZhi and parses the reply as JSON. When "result" is 1, the "data"
 * array goes to the activity's handler as a message with what = 1, and a posted DismissRunnable
 * then hides the progress dialog. A null reply sets the network-error text and posts UIRunnable
 * instead.
 */
package com.galsanix.wealthdoctor;

import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataLoadRunnable implements Runnable {
	DataLoadRunnable(MedicalGuiActivity activity) {
		this.activity = activity;
	}

	final MedicalGuiActivity activity;

	public void run() {
		JSONObject jsonObject;
		String string = (String) SharedPreferencesUtil.getData(activity.context,
				"chooseuid", "");
		String resString = WebServices
				.addCarepeoplewealthZhi(activity.context, string);
		if (resString != null) {
			try {
				jsonObject = new JSONObject(resString);
				// Only result 1 sends a message. Any other value skips straight to hiding the
				// dialog.
				switch (jsonObject.getInt("result")) {
				case 1:
					Message message = new Message();
					message.what = 1;
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					message.obj = jsonArray;
					activity.handler.sendMessage(message);
					break;

				}
				activity.handler.post(new DismissRunnable(this));
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not valid JSON still hides the dialog, so the spinner is not
				// left on screen.
				activity.handler.post(new DismissRunnable(this));
			}
		} else {
			activity.mToaskName = Constants.getResouceString(activity.context,
					R.string.neterr);
			activity.handler.post(activity.UIRunnable);
		}
	}
}
