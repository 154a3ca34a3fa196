/*
 * Runs the activity's blocking server calls on a worker thread, chosen by type: 1 fetches the list
 * of people, and 2 deletes the person at position and then reloads. Results return through the
 * activity's handler; failures set mToaskName and post UIRunnable, which dismisses the dialog and
 * shows the message.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class CareRunnable implements Runnable {
	final CarePersonSelectedActivity activity;

	private int type;
	/**
	 * Used only by type 2; it stays 0 when the two-argument constructor is used.
	 */
	private int position;

	public CareRunnable(CarePersonSelectedActivity carePersonSelectedActivity,
			int type) {
		activity = carePersonSelectedActivity;
		this.type = type;
	}

	public CareRunnable(CarePersonSelectedActivity carePersonSelectedActivity,
			int type, int position) {
		activity = carePersonSelectedActivity;
		this.type = type;
		this.position = position;
	}

	@Override
	public void run() {
		switch (type) {
		case 1:// 获取关心人列表
			String data = WebServices.addCarePeopleList(activity.mainActivity);
			// A null or empty response and unparsable JSON both show firstfragment2; a parsed
			// result other than 1 shows firstfragment1.
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject jsonObj = new JSONObject(data);
					int result = jsonObj.getInt("result");
					Message msg;
					if (result == 1) {
						msg = new Message();
						msg.what = 1;
						msg.obj = jsonObj.getJSONArray("data");
						activity.handler.sendMessage(msg);
					} else {
						activity.mToaskName = Constants.getResouceString(
								activity.mainActivity, R.string.firstfragment1);
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.mToaskName = Constants.getResouceString(
							activity.mainActivity, R.string.firstfragment2);
					activity.handler.post(activity.UIRunnable);
				}

			} else {
				activity.mToaskName = Constants.getResouceString(
						activity.mainActivity, R.string.firstfragment2);
				activity.handler.post(activity.UIRunnable);
			}
			break;

		case 2:// 删除关心人
			// position is the row index captured when the row was bound, so it points at whatever
			// item sits there in the adapter when the thread runs.
			String dCare = WebServices.deleteCarePeople(activity.mainActivity,
					activity.careUserAdapter.getItem(position).getUid());
			if (!TextUtils.isEmpty(dCare)) {
				try {
					JSONObject jsonObj = new JSONObject(dCare);
					int result = jsonObj.getInt("result");
					Message msg;
					// Message 2 slides the row back, then refresh reloads the list on this same
					// worker thread; the dialog is dismissed when that reload's message 1 arrives.
					if (result == 1) {
						msg = new Message();
						msg.what = 2;
						activity.handler.sendMessage(msg);
						activity.refresh();
					} else {
						activity.mToaskName = Constants.getResouceString(
								activity.mainActivity, R.string.firstfragment1);
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.mToaskName = Constants.getResouceString(
							activity.mainActivity, R.string.firstfragment2);
					activity.handler.post(activity.UIRunnable);
				}

			} else {
				activity.mToaskName = Constants.getResouceString(
						activity.mainActivity, R.string.firstfragment2);
				activity.handler.post(activity.UIRunnable);
			}
			break;

		default:
			break;
		}

	}

}
