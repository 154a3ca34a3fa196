package com.galsanix.wealthdoctor.disease;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of FindDiseaseItemDescActivity8's answers: the text and its check mark.
 */
class FindDiseaseItemDescActivity8ViewHolder {
	final FindDiseaseItemDescActivity8 owner;
	TextView textView1;
	ImageView imageView1;

	FindDiseaseItemDescActivity8ViewHolder(FindDiseaseItemDescActivity8 owner) {
		this.owner = owner;
	}
}
