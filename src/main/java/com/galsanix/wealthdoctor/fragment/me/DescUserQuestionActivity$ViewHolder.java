package com.galsanix.wealthdoctor.fragment.me;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of DescUserQuestionActivity's question list.
 */
class DescUserQuestionActivity$ViewHolder {
	final DescUserQuestionActivity owner;
	ImageView icon;
	TextView txt_introduct;

	DescUserQuestionActivity$ViewHolder(DescUserQuestionActivity owner) {
		this.owner = owner;
	}
}
