/*
 * Fetches the wealth data off the main thread and reports back through the activity's handler. The
 * JSON comes from the activity's quest_json or, when that is empty, from WebServices.wealthExample
 * with the activity's puid. On "result" 1 it sends message 1 carrying the "data" object. Every
 * other outcome sets mToaskName and posts UIRunnable, which closes the dialog and shows that text.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class WealthDealRunnable implements Runnable {

	final WealthDealWayActivity activity;

	private String wealthResult;

	WealthDealRunnable(WealthDealWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// quest_json takes priority over the network call.
		if (!TextUtils.isEmpty(activity.quest_json)) {
			wealthResult = activity.quest_json;
		} else {
			wealthResult = WebServices.wealthExample(activity.puid,
					activity.context);
		}

		// A null reply is treated as a network failure by the else branch below.
		if (wealthResult != null) {
			JSONObject res;
			try {
				res = new JSONObject(wealthResult);
				int result = res.getInt("result");
				if (result == 1) {
					// what = 1 is the only code the handler acts on.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = res.getJSONObject("data");
					activity.handler.sendMessage(msg);
				} else if (result == 4) {
					// mToaskName is set before the post so that UIRunnable shows this text.
					activity.mToaskName = activity.getResources().getString(
							R.string.please_login);
					activity.handler.post(activity.UIRunnable);
				}else{
					activity.mToaskName = Constants.getResouceString(
							activity.context, R.string.error_cause_by_session);
					activity.handler.post(activity.UIRunnable);
				}
			} catch (JSONException e) {
				// Malformed JSON, or a missing "result" or "data" key, shows the session error.
				e.printStackTrace();
				activity.mToaskName = Constants.getResouceString(
						activity.context, R.string.error_cause_by_session);
				activity.handler.post(activity.UIRunnable);
			}
		} else {
			activity.mToaskName = Constants.getResouceString(activity.context,
					R.string.error_cause_by_internet);
			activity.handler.post(activity.UIRunnable);
		}

	}

}
