package com.galsanix.wealthdoctor.fragment.frist;

import android.widget.CompoundButton;

/**
 * PhysicalSymptomsFragment's grid boxes: keeps listStr in step; item 0 ("none") is exclusive.
 */
class PhysicalSymptomsFragment$cOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final PhysicalSymptomsFragment fragment;
	final int position;

	PhysicalSymptomsFragment$cOnCheckedChangeListener(PhysicalSymptomsFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		cOnCheckedChangeListener.check(fragment.listStr, fragment.adapter, 0, position, buttonView, isChecked);
	}
}
