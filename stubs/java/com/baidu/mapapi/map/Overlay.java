// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): a
// thing laid on the map. Its stacking order and visibility matter only to a renderer, which this
// stand-in lacks.
package com.baidu.mapapi.map;

public abstract class Overlay {
	public void setZIndex(int zIndex) {
	}

	public void setVisible(boolean visible) {
	}
}
