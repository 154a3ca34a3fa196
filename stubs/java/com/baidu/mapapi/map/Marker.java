// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): a
// marker on the map, at a position that can be read and moved.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
