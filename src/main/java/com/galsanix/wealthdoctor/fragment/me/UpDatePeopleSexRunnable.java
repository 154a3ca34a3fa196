/*
 * Sends a sex code to WebServices.updatepeopleSex on a worker thread and reports to the owning
 * fragment's handler. The constructor that was used decides which of the two fragment fields is
 * set, and run branches on fragment2. On a result code of 1 it sends message 3 with the sent code
 * in a Bundle under "sex", and the handler turns that into a label. Other outcomes set mToaskName
 * and post UIable.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class UpDatePeopleSexRunnable implements Runnable {

	final MineFragment fragment;
	final MineFragment2 fragment2;
	/**
	 * Replaces the code to send; it has an effect only if called before run reads the field.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Sex code, "0" or "1" as passed by MineFragment's picker; it is echoed back unchanged in the
	 * success message.
	 */
	private String sex;


	/**
	 * type is the sex code; it fills the same field as the sex parameter of the other constructor.
	 */
	public UpDatePeopleSexRunnable(MineFragment fragment,String type) {
		super();
		this.fragment = fragment;
		this.fragment2 = null;
		this.sex=type;
	}

	public UpDatePeopleSexRunnable(MineFragment2 fragment, String sex) {
		this.fragment = null;
		this.fragment2 = fragment;
		this.sex = sex;
	}

	@Override
	public void run() {
		if (fragment2 != null) {
			run2();
			return;
		}
		// A null response gets the toast_internet text; a parsed result other than 1 gets
		// toast_json.
		String jsondata = WebServices.updatepeopleSex(fragment.mainActivity, sex);
		if(jsondata!=null)
		{

			JSONObject obj;
			try {
				obj = new JSONObject(jsondata);
				int result=obj.getInt("result");
				if(result==1)
				{
					Message msg = new Message();
					// 3 matches the handler case in MineFragment that reads the "sex" entry from
					// the Bundle.
					msg.what = 3;
					
					Bundle b = new Bundle();
					b.putString("sex", sex);
					msg.setData(b);
					
					fragment.handler.sendMessage(msg);
				}else {
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.toast_json);
					fragment.handler.post(fragment.UIable);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
		}else {
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.toast_internet);
			fragment.handler.post(fragment.UIable);
		}
	}

	/**
	 * The run for MineFragment2, with its own toast texts.
	 * Sends the sex code ("0" man, "1" woman) off the main thread. On result 1, it sends message 3
	 * with the same code in a Bundle so the handler updates the label. Otherwise it toasts failure.
	 */
	private void run2() {
		final MineFragment2 fragment = fragment2;
		String resultString = WebServices.updatepeopleSex(fragment.mainActivity, sex);
		if (resultString != null) {
			try {
				JSONObject re = new JSONObject(resultString);
				int resultCode = re.getInt("result");
				if (resultCode == 1) {
					Message msg = new Message();
					msg.what = 3;
					Bundle data = new Bundle();
					data.putString("sex", sex);
					msg.setData(data);
					fragment.handler.sendMessage(msg);
				} else {
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.failed);
					fragment.handler.post(fragment.UIable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.nojiekou);
			fragment.handler.post(fragment.UIable);
		}
	}
}
