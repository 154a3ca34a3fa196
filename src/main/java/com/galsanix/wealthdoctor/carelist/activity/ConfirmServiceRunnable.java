/*
 * Runs on a worker thread started by ConfirmServiceActivity. It sends puid, enteredDid,
 * servicetype and sim through WebServices.ConfirmOpenServiceNum and turns the reply into one
 * message string. It then posts a ConfirmServiceUIable to the activity's handler, so the popup
 * appears on the handler's thread.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmServiceRunnable implements Runnable {
	final ConfirmServiceActivity activity;
	private ConfirmServiceUIable uIable;

	ConfirmServiceRunnable(ConfirmServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		String s = WebServices.ConfirmOpenServiceNum(activity, activity.puid, activity.enteredDid, activity.servicetype, activity.sim);

		if (s != null) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				int result = jsonObject.getInt("result");
				
				// Created lazily with no text; setText fills it below before it is posted.
				if (uIable == null) {
					uIable = new ConfirmServiceUIable(activity);
				}
				
				String error = null;
				// Result codes 0 to 4 each pick their own string resource. For example, result 2
				// shows double_did_false, and any other code, such as 5 or -1, shows
				// server_error_zero.
				switch (result) {
				case 0:
					error = activity.getResources().getString(R.string.double_did_error);
					break;
				case 1:
					error = activity.getResources().getString(R.string.double_did_pass);
					
					break;
				case 2:
					error = activity.getResources().getString(R.string.double_did_false);
					break;
				case 3:
					error = activity.getResources().getString(R.string.server_error_one);
					break;
				case 4:
					error = activity.getResources().getString(R.string.can_not_do_this);
					break;
				default:
					error = activity.getResources().getString(R.string.server_error_zero);
					break;
				}
				uIable.setText(error);
				activity.handler.post(uIable);
			} catch (JSONException e) {

				// A reply that is not JSON, or has no integer "result", shows the generic server
				// error.
				e.printStackTrace();
				String fail = activity.getResources().getString(R.string.server_error_zero);
				activity.handler.post(new ConfirmServiceUIable(activity, fail));
			}
		} else {
			// A null reply shows login_fail instead of a server error.
			String fail = activity.getResources().getString(R.string.login_fail);
			activity.handler.post(new ConfirmServiceUIable(activity, fail));
		}

	}
}
