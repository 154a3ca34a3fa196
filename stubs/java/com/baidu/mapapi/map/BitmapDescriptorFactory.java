// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): makes
// BitmapDescriptors from a view or a drawable resource.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null);
	}
}
