/*
 * Receives the broadcast action registered by the activity and updates the activity's shared list
 * directly through its package-level fields. The int extra "from" picks the case: 1 parses a newly
 * added person from the JSON extra "content", 2 builds a person from values in shared preferences,
 * and 3 reloads the whole list from the server. Cases 1 and 2 insert at index 0 and redraw
 * straight away; any other value, including a missing "from" (read as 0), does nothing.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

class CareReceiver extends BroadcastReceiver {
	final CarePersonSelectedActivity activity;

	CareReceiver(CarePersonSelectedActivity carePersonSelectedActivity) {
		activity = carePersonSelectedActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		int type = bundle.getInt("from");
		if (type == 1) {// 添加成功之后返回的数据
			String adddata = bundle.getString("content");
			try {
				// Any missing key throws JSONException, which is caught and logged, and then
				// nothing is added. Services are not read in this case.
				JSONObject jo = new JSONObject(adddata);
				CareUser careUser = new CareUser();
				careUser.setUid(jo.getString("uid"));

				careUser.setUsername(jo.getString("truename"));
				careUser.setBorn(jo.getString("born"));
				careUser.setNickname(jo.getString("nickname"));
				careUser.setSex(jo.getInt("sex"));
				careUser.setPhone(jo.getString("phone"));

				careUser.setAddress(jo.getString("address"));
				careUser.setIcon(jo.getString("icon"));
				careUser.setAccount(jo.getString("account"));

				// Inserted at the top, and since the list is the adapter's own list, the notify is
				// enough to redraw.
				activity.careUsers.add(0, careUser);
				activity.careUserAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			CareUser careUser = new CareUser();
			// Each preference lookup uses its own key name as the default value.
			careUser.setUid((String) SharedPreferencesUtil.getData(
					activity.mainActivity, "uid", "uid"));

			careUser.setUsername((String) SharedPreferencesUtil.getData(
					activity.mainActivity, "truename", "truename"));
			careUser.setBorn((String) SharedPreferencesUtil.getData(
					activity.mainActivity, "born", "born"));
			careUser.setNickname((String) SharedPreferencesUtil.getData(
					activity.mainActivity, "nickname", "nickname"));
			careUser.setSex(Integer.valueOf((String) SharedPreferencesUtil
					.getData(activity.mainActivity, "sex", "sex")));
			careUser.setPhone((String) SharedPreferencesUtil.getData(
					activity.mainActivity, "phone", "phone"));

			careUser.setAddress((String) SharedPreferencesUtil.getData(
					activity.mainActivity, "address", "address"));
			// Account is copied from the phone value rather than read separately.
			careUser.setAccount(careUser.getPhone());

			activity.careUsers.add(0, careUser);
			activity.careUserAdapter.notifyDataSetChanged();

		} else if (type == 3) {
			// Same as initdata: shows the dialog and fetches on a worker thread, with the result
			// arriving as handler message 1.
			activity.pd = new MyProgressDialog(activity.mainActivity);
			activity.pd.show();
			new Thread(new CareRunnable(activity,
					1)).start();
		}

	}

}
