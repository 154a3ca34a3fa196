// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): an
// image for a marker or an info window, kept as the view it was made from (null for a resource).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
