// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): an
// image for a marker or an info window, kept as the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	/** The view this image was made from (BitmapDescriptorFactory.fromView), or null. */
	public View getView() {
		return view;
	}
}
