/*
 * Fetches a person's services on a worker thread through WebServices.updateservice, using the puid
 * given at construction. A JSON reply with result 1 sends message 1, carrying its data array, to
 * ServiceInfoHandler. Any other result, a parse failure or a null reply sets mToaskName and posts
 * UIable, which closes pd and shows a toast.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceInfoPeopleRunnable implements Runnable {
	final ServiceInfoActivity activity;
	private String puid;
	public ServiceInfoPeopleRunnable(ServiceInfoActivity activity, String puid){
		this.activity = activity;
		this.puid = puid;
	}

	@Override
	public void run() {
		String str = WebServices.updateservice(
				activity.context, puid);
		System.out.println(str);
		if (str != null) {
			try {
				JSONObject jsonObject = new JSONObject(str);
				int result = jsonObject.getInt("result");
				// Only result 1 counts as success; result 0, for example, shows server_error_zero.
				if (result == 1) {
					Message message = new Message();
					message.what = 1;
					message.obj = jsonObject.getJSONArray("data");
					activity.handler.sendMessage(message);
				} else {
					// mToaskName is set before the post so that UIable shows this text.
					activity.mToaskName = Constants.getResouceString(activity,
							R.string.server_error_zero);
					activity.handler.post(activity.UIable);
				}
			} catch (JSONException e) {
				// A non-JSON reply or a missing field shows the same server error.
				e.printStackTrace();
				activity.mToaskName = Constants.getResouceString(activity,
						R.string.server_error_zero);
				activity.handler.post(activity.UIable);

			}
		} else {
			// A null reply uses login_fail instead of the server error.
			activity.mToaskName = Constants.getResouceString(activity,
					R.string.login_fail);
			activity.handler.post(activity.UIable);
		}

	}
}
