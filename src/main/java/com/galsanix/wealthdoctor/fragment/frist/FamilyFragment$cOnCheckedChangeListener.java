package com.galsanix.wealthdoctor.fragment.frist;

import android.widget.CompoundButton;

/**
 * FamilyFragment's grid boxes: keeps listStr in step; item 0 ("none") is exclusive.
 */
class FamilyFragment$cOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final FamilyFragment fragment;
	final int position;

	FamilyFragment$cOnCheckedChangeListener(FamilyFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		cOnCheckedChangeListener.check(fragment.listStr, fragment.adapter, 0, position, buttonView, isChecked);
	}
}
