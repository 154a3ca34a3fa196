/*
 * Opens a screen for the tapped row of PeopleInfoActivity's menu: row 0 opens ServiceInfoActivity,
 * row 1 CarePeopleInfoActivity and row 2 WealthDealWayActivity, and taps on any other row do
 * nothing. Each branch copies the needed activity fields into a Bundle.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

class PeopleInfoItemClickListener implements AdapterView.OnItemClickListener {
	final PeopleInfoActivity activity;

	PeopleInfoItemClickListener(PeopleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			Intent intent = new Intent();
			intent.setClass(activity, ServiceInfoActivity.class);
			Bundle bundle = new Bundle();
			// Passes the service list as received, possibly null, with the person id under PUID,
			// the keys ServiceInfoActivity reads in onCreate.
			bundle.putParcelableArrayList("careopenservice", activity.careServices);
			bundle.putString("PUID", activity.puid);
			intent.putExtras(bundle);			
			activity.startActivity(intent);

		} else if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(activity, CarePeopleInfoActivity.class);
			Bundle bundle = new Bundle();

			// Same keys and values that PeopleInfoActivity read from its own extras, so this
			// screen gets the same person.
			bundle.putString("nickname", activity.nickname);//昵称
			bundle.putString("uid", activity.puid);//UID
			bundle.putString("truename", activity.truename);
			bundle.putString("born", activity.born);//生日
			bundle.putInt("sex", activity.sex);// 性别
			bundle.putString("phone", activity.phone);//手机
			bundle.putString("address", activity.address);
			bundle.putString("icon", activity.icon);
			bundle.putString("account", activity.account);

			intent.putExtras(bundle);
			activity.startActivity(intent);

		} else if (position == 2) {
			Intent intent = new Intent();
			intent.setClass(activity, WealthDealWayActivity.class);
			Bundle bundle = new Bundle();
			// The from value 2 is put both in the extras and in preferences, and the person id is
			// also saved under uid_health_questionnaire.
			bundle.putInt("from", 2);
			SharedPreferencesUtil.saveData(activity.context, "wealth_deal_way_activity_from", 2);
			SharedPreferencesUtil.saveData(activity.context, "uid_health_questionnaire", activity.puid);
			bundle.putString("PUID", activity.puid);
			bundle.putString("truename", activity.truename);
			intent.putExtras(bundle);
			activity.startActivity(intent);

		}

	}

}
