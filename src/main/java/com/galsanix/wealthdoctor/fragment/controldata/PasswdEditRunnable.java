/*
 * Runs off the UI thread to submit one blood-pressure reading and turn the reply into UI work. The
 * constructor captures the four trimmed field texts. run reads two stored ids, calls the web
 * service, then sets mToaskName before handing control to the activity's handler. Result 1 is sent
 * as message 1, which ResultHandler handles by closing the screen; every other outcome posts
 * UIRunnable. mToaskName must be written before the send or post, because DismissRunnable reads it
 * later on the UI thread.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子线程：控制数据接口
 *
 */
class PasswdEditRunnable implements Runnable{
	
	/**
	 * time, sbp, dbp and pulse follow field order et1 to et4. time is the date-time text.
	 */
	final PressBloodPressureActivity activity;
	private String time;
	private String sbp;
	private String dbp;
	private String pulse;
	
	public PasswdEditRunnable(PressBloodPressureActivity activity, String time,
			String sbp, String dbp, String pulse) {
		this.activity=activity;
		this.time = time;
		this.sbp = sbp;
		this.dbp = dbp;
		this.pulse = pulse;
	}
	@Override
	public void run() {
		// The did and uid values are read from shared preferences on every run, so a value saved
		// between submits is picked up.
		String za = WebServices.pressBloodPressure((String)SharedPreferencesUtil.getData(activity.context, "careBdid", "did"),
				(String)SharedPreferencesUtil.getData(activity.context, "careuid", "uid"), 
				time,sbp,dbp,pulse,
				activity.context);
		// A null reply is reported as the service being unavailable.
		if (za != null) {
			try {
				JSONObject jo = new JSONObject(za);
				int result = jo.getInt("result");
				if (result == 1) {
					activity.mToaskName = activity.getResources().getString(R.string.n_data_success);
					Message msg = new Message();
					msg.what = 1;
					activity.handler.sendMessage(msg);
				} else if(result==3){
					activity.mToaskName = activity.getResources().getString(R.string.n_connectionError);
					activity.handler.post(activity.UIRunnable);
				}else {
					activity.mToaskName = activity.getResources().getString(R.string.n_data_failed);
					activity.handler.post(activity.UIRunnable);
				}

			} catch (JSONException e) {
				// Malformed JSON or a missing result key counts as a failure.
				e.printStackTrace();
				activity.mToaskName = activity.getResources().getString(R.string.n_data_failed);
				activity.handler.post(activity.UIRunnable);
			}
		} else {
			activity.mToaskName = activity.getResources().getString(R.string.n_servicesIsUnavailable);
			activity.handler.post(activity.UIRunnable);
		}
	}
	
}
