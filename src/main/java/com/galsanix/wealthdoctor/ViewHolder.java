/*
 * Caches one cover picker row's image view and check mark view together with the owning
 * PhotoActivity.
 */
package com.galsanix.wealthdoctor;

import android.widget.ImageView;

/**
 * Row views of the cover picker (ImageInfoAdapter): the cover and its check mark.
 */
class ViewHolder {
	final PhotoActivity activity;
	ImageView imageView;
	ImageView chooseImageView;

	ViewHolder(PhotoActivity activity) {
		this.activity = activity;
	}
}
