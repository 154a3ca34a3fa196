/*
 * Applies a successful service fetch on the activity's thread, where message 1 carries the data
 * JSONArray from ServiceInfoPeopleRunnable. It closes pd and resets the stored dids and
 * careServices. Then, for each entry, it records the service, saves its did, and sets did, sim and
 * the bound flag on every row with the same dname before refreshing the list.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.os.Handler;
import android.os.Message;

import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知处理Handler
 */
class ServiceInfoHandler extends Handler {
	final ServiceInfoActivity activity;

	ServiceInfoHandler(ServiceInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.pd != null) {
				activity.pd.dismiss();
			}
			try {
				JSONArray response = (JSONArray) msg.obj;
						activity.clearZero();
						activity.careServices.clear();
						// A missing sim, did or dname throws and stops the loop. Entries handled
						// before it stay applied, and notifyDataSetChanged is skipped.
						for (int i = 0; i < response.length(); i++) {
							JSONObject jsonObject = response.getJSONObject(i);
							String sim = jsonObject.getString("sim");
							String did = jsonObject.getString("did");
							String dname = jsonObject.getString("dname");
							activity.addCareService(did, dname, sim);
							activity.savaData(dname, did);
							// The person id is saved under careuid once per entry, so an empty
							// reply does not save it.
							SharedPreferencesUtil.saveData(activity, "careuid", activity.puid);
							// 按服务名称找到对应行，标为已绑定
							for (int j = 0; j < activity.adapter.getCount(); j++) {
								if (dname.equals(activity.adapter.getItem(j).getDname())) {
									activity.adapter.getItem(j).setDid(did);
									activity.adapter.getItem(j).setSim(sim);
									activity.adapter.getItem(j).setBang(true);
								}
							}
						}
						activity.adapter.notifyDataSetChanged();
					
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		
		}
		super.handleMessage(msg);
	}
}
