package com.galsanix.wealthdoctor.disease;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of FindDiseaseItemStartDescActivity1's answers: the text and its check mark.
 */
class FindDiseaseItemStartDescActivity1ViewHolder {
	final FindDiseaseItemStartDescActivity1 owner;
	TextView textView1;
	ImageView imageView1;

	FindDiseaseItemStartDescActivity1ViewHolder(FindDiseaseItemStartDescActivity1 owner) {
		this.owner = owner;
	}
}
