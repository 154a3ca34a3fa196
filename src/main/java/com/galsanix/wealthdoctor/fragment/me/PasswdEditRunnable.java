/*
 * Runs on a worker thread and calls the web service that activity.from selects: 1 changes the
 * user's password, 2 changes puid's. It parses the JSON reply's "result" code and puts the
 * matching text into the activity's mToaskName. Code 1 sends message 1 so the handler closes the
 * screen; codes 0, 2 and 3 post UIRunnable, which shows a Toast and leaves the screen open. A null
 * response is reported as no network connection.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

class PasswdEditRunnable implements Runnable {
    final PasswdEditActivity activity;
	
	private String oldpwd;
	private String newpwd;

	
	public PasswdEditRunnable(PasswdEditActivity activity, String oldpwd, String newpwd) {
		this.activity = activity;
		this.oldpwd = oldpwd;
		this.newpwd = newpwd;

	}

	@Override
	public void run() {
		String response = null;
		// The initial 0 is never read, because getInt replaces it before the switch uses it.
		int result = 0;
		JSONObject jsonObject = null;
		// A "from" other than 1 or 2 matches no case, so no request is made and nothing is posted.
		switch(activity.from){
		case 1:
			response = WebServices.updatepwd(activity.context, oldpwd, newpwd);
			if (response != null) {
				try {
					jsonObject = new JSONObject(response);
					// A missing or non-numeric "result" throws a JSONException into the catch
					// below, which only prints the stack trace.
					result = jsonObject.getInt("result");
					// Codes outside 0 to 3 match no case, so nothing is reported for them.
					switch (result) {
					case 1:
						// The text is assigned before sendMessage so that the handler, running
						// later on the main thread, reads this outcome's message.
						activity.mToaskName = activity.getResources().getString(R.string.updateSuccess);
						Message msg = new Message();
						msg.what = 1;
						activity.handler.sendMessage(msg);
						break;
					case 0:
						activity.mToaskName = activity.getResources().getString(R.string.updateCarepeopleServicePwd_fail);
						activity.handler.post(activity.UIRunnable);
						break;
					case 2:
						activity.mToaskName = activity.getResources().getString(R.string.sessionError);
						activity.handler.post(activity.UIRunnable);
						break;
					case 3:
						activity.mToaskName = activity.getResources().getString(R.string.oldPwdError);
						activity.handler.post(activity.UIRunnable);
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				activity.mToaskName = activity.getResources().getString(R.string.NetworkNoConnect);
				activity.handler.post(activity.UIRunnable);
			}
			
			break;
		case 2: 
			// Sends the puid read in onCreate. Apart from the call, only the success and
			// old-password texts differ from case 1.
			response = WebServices.updateCarepeopleServicePwd(activity.context, activity.puid, oldpwd, newpwd);
			if (response != null) {
				try {
					jsonObject = new JSONObject(response);
					result = jsonObject.getInt("result");
					switch (result) {
					case 1:
						activity.mToaskName = activity.getResources().getString(R.string.updateCarepeopleServicePwd_success);
						Message msg = new Message();
						msg.what = 1;
						activity.handler.sendMessage(msg);
						break;
					case 0:
						activity.mToaskName = activity.getResources().getString(R.string.updateCarepeopleServicePwd_fail);
						activity.handler.post(activity.UIRunnable);
						break;
					case 2:
						activity.mToaskName = activity.getResources().getString(R.string.sessionError);
						activity.handler.post(activity.UIRunnable);
						break;
					case 3:
						activity.mToaskName = activity.getResources().getString(R.string.updateCarepeopleServicePwd_oldpwd_error);
						activity.handler.post(activity.UIRunnable);
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				activity.mToaskName = activity.getResources().getString(R.string.NetworkNoConnect);
				activity.handler.post(activity.UIRunnable);
			}
			
			break;
		}
		

	}

}
