// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// converter from another coordinate system (CoordType) to the map's. This stand-in draws no real map,
// so it keeps the point as given: the converted point equals the source point.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private LatLng source;

	/**
	 * Type ignored; the SDK converts GPS points into Baidu coordinates.
	 */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng point) {
		source = point;
		return this;
	}

	public LatLng convert() {
		return source == null ? null : new LatLng(source.latitude, source.longitude);
	}
}
