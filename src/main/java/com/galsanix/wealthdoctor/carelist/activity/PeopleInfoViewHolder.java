/*
 * Caches the icon and two text views of one menu row, together with the owning PeopleInfoActivity.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of PeopleInfoActivity's menu (PeopleInfoListAdapter).
 */
class PeopleInfoViewHolder {
	final PeopleInfoActivity owner;
	ImageView icon;
	TextView txt_introduct;
	TextView youhui_tip;

	PeopleInfoViewHolder(PeopleInfoActivity owner) {
		this.owner = owner;
	}
}
