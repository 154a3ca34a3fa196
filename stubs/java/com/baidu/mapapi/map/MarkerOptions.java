// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// description of a marker (position, icon, stacking order).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay build() {
		Marker marker = new Marker(position, icon);
		marker.setZIndex(zIndex);
		return marker;
	}
}
