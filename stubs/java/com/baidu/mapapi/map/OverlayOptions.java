// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// description of an overlay that BaiduMap.addOverlay builds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay build();
}
