/*
 * Plain holder that pairs the owning activity with a row's text view, which is assigned after
 * construction.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.TextView;

/**
 * Row view of AllServiceAdapter's menus (BloodPressureActivity's, MasterDataActivity's).
 */
class ServiceViewHolder {
	final BloodPressureActivity owner;
	TextView content;

	ServiceViewHolder(BloodPressureActivity owner) {
		this.owner = owner;
	}
}
