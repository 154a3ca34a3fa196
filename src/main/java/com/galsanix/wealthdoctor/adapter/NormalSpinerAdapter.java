/*
 * Renders each string as a padded TextView, reusing the recycled view when one is given, and
 * colors the row at mSelectItem differently.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Drop-down rows of plain text; the selected row is highlighted.
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(mContext);
			// 12 dp of padding converted to px; e.g. at density 2 that is 24 px on every side.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
			text.setTextSize(16);
		}
		text.setText(getItem(pos));
		// The selected row gets a different text color; every other row gets the plain one.
		text.setTextColor(pos == mSelectItem ? 0xFF2EA7E0 : 0xFF333333);
		return text;
	}
}
