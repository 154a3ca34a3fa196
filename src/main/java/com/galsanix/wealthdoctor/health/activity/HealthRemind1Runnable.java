/*
 * Fetches the reminder list for the chosen person off the UI thread and reports back to
 * HealthRemindActivity1. On success it hands the JSON "data" array to the activity's handler as
 * message 1. On each failure it instead stores a toast text in the activity's mToaskName and posts
 * its UIRunnable, which closes the progress dialog and shows that text.
 */
package com.galsanix.wealthdoctor.health.activity;

import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HealthRemind1Runnable implements Runnable {

	private final HealthRemindActivity1 activity;

	HealthRemind1Runnable(HealthRemindActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The uid falls back to an empty string when "chooseuid" was never saved.
		String uid = (String) SharedPreferencesUtil.getData(activity.context, "chooseuid", "");
		String resultObject = WebServices.addCarepeopleTipInfo(activity.context, uid);
		if (!TextUtils.isEmpty(resultObject)) {
			try {
				JSONObject object = new JSONObject(resultObject);
				if (object.getInt("result") == 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = object.getJSONArray("data");
					activity.handler.sendMessage(msg);
				} else {
					activity.mToaskName = Constants.getResouceString(activity.context,
							R.string.record_data_to_net_failed);
					activity.handler.post(activity.UIRunnable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.mToaskName = Constants.getResouceString(activity.context, R.string.record_data_to_net_failed);
				activity.handler.post(activity.UIRunnable);
			}
		} else {
			// An empty response gets its own message, distinct from the one used for a rejected or
			// unparsable reply.
			activity.mToaskName = Constants.getResouceString(activity.context, R.string.get_record_data_failed);
			activity.handler.post(activity.UIRunnable);
		}
	}
}
