package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsanix.wealthdoctor.entity.Sugar;
import com.galsanix.wealthdoctor.util.EntityUtil;

public class CircleReceiver extends BroadcastReceiver{

	final SugarFragment fragment;

	public CircleReceiver(SugarFragment sugarfragment) {
		fragment = sugarfragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// "point" defaults to 0. The index must lie inside EntityUtil.sugars, otherwise get
		// throws, even on an empty list.
		int position = intent.getIntExtra("point", 0);
		Sugar sugar=EntityUtil.sugars.get(position);
		if (sugar != null) {
			// Passes EntityUtil.sugars, so the curve keeps the order that drawqu built.
			fragment.drawqu(EntityUtil.sugars,position);
		}
	}

}
