/*
 * Uploads the avatar, given as a hex string, for the activity's puid on a background thread.
 * Success posts updateRunnable, which becomes message 7; a result other than 1 or a reply that is
 * not JSON posts UIRunnable with the server error text, and a null reply posts it with the network
 * error text.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImageRunnable implements Runnable {
	final CarePeopleInfoActivity activity;
	private String imagestr;

	public UploadImageRunnable(CarePeopleInfoActivity carePeopleInfoActivity, String str) {
		activity = carePeopleInfoActivity;
		imagestr = str;
	}

	@Override
	public void run() {

		// The reply is parsed only for its integer "result" field.
		String str = WebServices.careuploadImage(activity.puid, activity.context, imagestr);
		if (str != null) {
			JSONObject josn;
			try {
				josn = new JSONObject(str);
				int result = josn.getInt("result");
				if (result == 1) {
					activity.handler.post(activity.updateRunnable);

				} else {
					activity.mToaskName = Constants.getResouceString(activity.context, R.string.request_server_error);
					activity.handler.post(activity.UIRunnable);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.mToaskName =  Constants.getResouceString(activity.context, R.string.request_server_error);
				activity.handler.post(activity.UIRunnable);
			}
		} else {
			// 网络连接失败
			activity.mToaskName = Constants.getResouceString(activity.context, R.string.request_network_error);
			activity.handler.post(activity.UIRunnable);
		}
	}
}
