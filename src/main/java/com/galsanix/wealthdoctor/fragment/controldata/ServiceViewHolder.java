package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.TextView;

/**
 * Row view of BloodPressureActivity's menu (AllServiceAdapter).
 */
class ServiceViewHolder {
	final BloodPressureActivity owner;
	TextView content;

	ServiceViewHolder(BloodPressureActivity owner) {
		this.owner = owner;
	}
}
