/*
 * Sends the whole edited profile to the server on a background thread and reports the outcome
 * through the activity's handler. It reads puid, truename, nickname, sex, born, phone and address
 * straight from the activity's fields, so those hold the values at the moment run executes.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class CarePeopleInfoRunnable implements Runnable {
	final CarePeopleInfoActivity activity;

	CarePeopleInfoRunnable(CarePeopleInfoActivity carePeopleInfoActivity) {
		activity = carePeopleInfoActivity;
	}

	@Override
	public void run() {

		// A null reply counts as a network failure; any non-null reply is parsed as JSON.
		String str = WebServices.updateAllPeople(activity.context, activity.puid, activity.truename, activity.nickname,
				activity.sex + "", activity.born, activity.phone, activity.address);
		if (str != null) {
			JSONObject josn;
			try {
				josn = new JSONObject(str);
				// A result of 1 sends message 1, which finishes the activity. Any other result, or
				// a reply that is not JSON, shows the server error toast.
				int result = josn.getInt("result");
				if (result == 1) {
					// Set here as well, though message 1 shows its own fixed text instead.
					activity.mToaskName = "修改成功";
					Message msg = new Message();
					msg.what = 1;
					activity.handler.sendMessage(msg);

				} else {
					activity.mToaskName = Constants.getResouceString(activity.context, R.string.request_server_error);
					activity.handler.post(activity.UIRunnable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.mToaskName = Constants.getResouceString(activity.context, R.string.request_server_error);
				activity.handler.post(activity.UIRunnable);
			}
		} else {
			// 网络连接失败
			activity.mToaskName = Constants.getResouceString(activity.context, R.string.request_network_error);
			activity.handler.post(activity.UIRunnable);
		}
	}
}
