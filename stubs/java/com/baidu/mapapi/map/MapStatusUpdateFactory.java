// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): makes
// MapStatusUpdates.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate();
	}
}
