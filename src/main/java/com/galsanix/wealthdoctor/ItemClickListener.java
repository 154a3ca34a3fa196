/*
 * Single-selection handler for the cover picker grid. It stores the tapped position in the
 * activity and keeps exactly one item chosen.
 */
package com.galsanix.wealthdoctor;

import android.view.View;
import android.widget.AdapterView;

/**
 * The cover picker's selection: remembers the tapped position and moves the check mark to it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoActivity activity;

	ItemClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.clickpoint = position;
		// Every item is reset, not only the old and new ones, so exactly one is chosen afterwards;
		// notifyDataSetChanged then redraws the check marks.
		for (int i = 0; i < activity.iamgeAdapter.getCount(); i++) {
			activity.iamgeAdapter.getItem(i).setChosen(i == position);
		}
		activity.iamgeAdapter.notifyDataSetChanged();
	}
}
