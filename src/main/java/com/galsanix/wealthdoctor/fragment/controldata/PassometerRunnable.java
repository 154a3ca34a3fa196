/*
 * Fetches one page of step records for the device and user ids stored in shared preferences, on a
 * worker thread. A reply with result 1 goes to the fragment's handler, which parses it. A rejected
 * reply, an unparsable reply or a null reply posts uiRun to close the dialog. Each outcome writes
 * a status string into flagname.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PassometerRunnable implements Runnable {
		final PassometerFragment fragment;
		private int page;
		private int recent;

		public PassometerRunnable(PassometerFragment fragment,int page, int recent) {
			super();
			this.fragment = fragment;
			this.page = page;
			this.recent = recent;
		}

		@Override
		public void run() {
			// The two keys pick the stored device id and user id sent with the request.
			String did = (String) SharedPreferencesUtil.getData(fragment.mainActivity,
					"careEdid", "did");
			String uid = (String) SharedPreferencesUtil.getData(fragment.mainActivity,
					"careuid", "uid");
			// Blocks this worker thread; the page number and the literal page size of 15 are sent
			// as strings.
			String json = WebServices.RoadService(uid, did, page + "", "15",fragment.mainActivity);
			if (json != null) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.getInt("result");
					// Only result 1 forwards the raw JSON; the handler parses it a second time on
					// its own thread.
					if (result == 1) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("json", json);
						message.setData(bundle);
						fragment.handler.sendMessage(message);
						String s = fragment.mainActivity.getResources().getString(R.string.work);
						fragment.flagname=s;
						

					} else {
						String s = fragment.mainActivity.getResources().getString(R.string.net_data_nosave);
						fragment.flagname=s;
						fragment.handler.post(fragment.uiRun);
					}
				} catch (JSONException e1) {
					// Bad JSON takes the same path as a rejected reply, with a fixed text in
					// flagname.
					e1.printStackTrace();
					fragment.flagname="解析异常";
					fragment.handler.post(fragment.uiRun);
				}

			} else {
				String s = fragment.mainActivity.getResources().getString(R.string.netexceple);
				fragment.flagname=s;
				fragment.handler.post(fragment.uiRun);
		}
		}
	}
