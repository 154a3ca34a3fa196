/*
 * Plain holder: only the owner is fixed at construction, and the view fields are package-private
 * and assigned from outside.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the recent-summary lists (ImageInfoAdapter), for BloodPressureCurrenrFragment
 * and SugarCurrenrFragment.
 */
class ImageViewHolder {
	final Fragment owner;
	ImageView careimage;
	TextView usernameview;
	TextView tipnameview;
	TextView tipflag;

	ImageViewHolder(Fragment owner) {
		this.owner = owner;
	}
}
