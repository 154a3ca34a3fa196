package com.galsanix.wealthdoctor.disease;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an answer of FindDiseaseItemStartDescActivity1: remembers the row for the next button and moves the
 * check mark to it, so only one answer is ever marked.
 */
class FindDiseaseItemStartDescActivity1ItemClickListener implements AdapterView.OnItemClickListener {
	final FindDiseaseItemStartDescActivity1 activity;

	FindDiseaseItemStartDescActivity1ItemClickListener(FindDiseaseItemStartDescActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.clickposition = position;
		for (int i = 0; i < activity.listStr.size(); i++) {
			activity.listStr.get(i).setIschoose(i == position);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
