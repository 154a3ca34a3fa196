// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): a
// change of the map status, handed to BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	MapStatusUpdate() {
	}
}
