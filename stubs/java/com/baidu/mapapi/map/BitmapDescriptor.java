// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): an
// image for a marker or an info window, kept as the view or the drawable resource it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;
	private final int resourceId;

	BitmapDescriptor(View view, int resourceId) {
		this.view = view;
		this.resourceId = resourceId;
	}

	/** The view this image was made from (BitmapDescriptorFactory.fromView), or null. */
	public View getView() {
		return view;
	}

	/** The drawable resource this image was made from (fromResource), or 0. */
	public int getResourceId() {
		return resourceId;
	}
}
