// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): a
// thing laid on the map, with its stacking order and visibility.
package com.baidu.mapapi.map;

public abstract class Overlay {
	private int zIndex;
	private boolean visible = true;

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
