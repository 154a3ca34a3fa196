package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.TextView;

/**
 * Row view of SelfHelpTestActivity's menu (SelfHelpTestActivity$AllServiceAdapter).
 */
class SelfHelpTestActivity$ViewHolder {
	final SelfHelpTestActivity owner;
	TextView content;

	SelfHelpTestActivity$ViewHolder(SelfHelpTestActivity owner) {
		this.owner = owner;
	}
}
