package com.galsanix.wealthdoctor.fragment.me;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the profile on a worker thread and reports back only through fragment.handler. A null
 * response shows the network toast. result 1 sends message 1 with the parsed object, and any other
 * result shows the data toast.
 */
class AddPeopleRunnable implements Runnable {

	final MineFragment fragment;
	
	AddPeopleRunnable(MineFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 *  获取数据线程
	 */
	@Override
	public void run() {
		String jsondata = WebServices
				.addpeopleinfo(fragment.mainActivity);
		if (jsondata != null) {

			JSONObject obj;
			try {
				obj = new JSONObject(jsondata);
				int result = obj.getInt("result");

				if (result == 1) {
					Message msg = new Message();
					msg.what = fragment.ADDPEOPLELIST;
					msg.obj = obj;
					fragment.handler.sendMessage(msg);
				} else {
					fragment.mToaskName = Constants.getResouceString(
							fragment.mainActivity, R.string.toast_json);
					fragment.handler.post(fragment.UIable);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		} else {	
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity,
					R.string.toast_internet);
			fragment.handler.post(fragment.UIable);
		}
	}

}
