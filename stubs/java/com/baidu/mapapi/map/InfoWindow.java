// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// pop-up shown above a point: the view it was made from and its click listener (BaiduMap shows it).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		// Ignores position and yOffset, which place the SDK's window.
		this.view = bitmapDescriptor.view;
		this.listener = listener;
	}
}
