// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// description of a marker. Only its position is kept; icon and stacking order matter only to a
// renderer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Overlay build() {
		return new Marker(position);
	}
}
