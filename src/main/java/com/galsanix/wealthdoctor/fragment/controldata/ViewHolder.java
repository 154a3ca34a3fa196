/*
 * Caches a row's child views on the row itself so getView looks them up once per inflated row.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView icon;
	public TextView username;
	public TextView nickname,age,textView_delete;
	public ImageView menuicon; 
	final CarePersonSelectedActivity activity;

	public ViewHolder(CarePersonSelectedActivity activity) {
		this.activity = activity;
	}
}
