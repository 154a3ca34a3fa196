/*
 * Caches the icon and two text views of one advice row, together with the owning
 * WealthDealWayActivity.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of WealthDealWayActivity's advice lists (ListViewAdapter).
 */
class ViewHolder {
	final WealthDealWayActivity owner;
	ImageView icon;
	TextView txt_introduct;
	TextView txt_introductdesc;

	ViewHolder(WealthDealWayActivity owner) {
		this.owner = owner;
	}
}
