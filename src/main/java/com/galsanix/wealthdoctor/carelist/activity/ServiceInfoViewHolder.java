/*
 * Caches the icon and three text views of one service row, together with the owning
 * ServiceInfoActivity.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of ServiceInfoActivity's service list (ServiceInfoListAdapter).
 */
class ServiceInfoViewHolder {
	final ServiceInfoActivity owner;
	ImageView icon;
	TextView txt_introduct;
	TextView youhui_tip;
	TextView txt_introductdesc;

	ServiceInfoViewHolder(ServiceInfoActivity owner) {
		this.owner = owner;
	}
}
