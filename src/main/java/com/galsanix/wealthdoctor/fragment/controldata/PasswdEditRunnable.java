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
	 * mima1 to mima4 follow field order et1 to et4. mima1 is the date-time text.
	 */
	final PressBloodPressureActivity activity;
	private String mima1;
	private String mima2;
	private String mima3;
	private String mima4;
	
	public PasswdEditRunnable(PressBloodPressureActivity activity, String mima1,
			String mima2, String mima3, String mima4) {
		this.activity=activity;
		this.mima1 = mima1;
		this.mima2 = mima2;
		this.mima3 = mima3;
		this.mima4 = mima4;
	}
	@Override
	public void run() {
		// This runs on a worker thread. The activity's views are never touched here, and every
		// outcome goes through activity.handler.
		String za = WebServices.pressBloodPressure((String)SharedPreferencesUtil.getData(activity.context, "careBdid", "did"),
				(String)SharedPreferencesUtil.getData(activity.context, "careuid", "uid"), 
				mima1,mima2,mima3,mima4,
				activity.context);
		if (za != null) {
			try {
				JSONObject jo = new JSONObject(za);
				int result = jo.getInt("result");
				// result 1 means saved and the screen closes. 3 maps to a connection error. Any
				// other value means failure. Only 1 finishes the activity.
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
			// A null response is treated as the service being unreachable.
			activity.mToaskName = activity.getResources().getString(R.string.n_servicesIsUnavailable);
			activity.handler.post(activity.UIRunnable);
		}
	}
	
}
