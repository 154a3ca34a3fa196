// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// map controller of a MapView. It draws nothing; it keeps the overlays, the info window and the map
// status it is given, so callers' code runs and what they put on the map can be read back.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private MapStatus mapStatus;

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		return overlay;
	}

	/** The overlays on the map in the order they were added, or null when there are none. */
	public List<Overlay> getOverlays() {
		return overlays.isEmpty() ? null : new ArrayList<Overlay>(overlays);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	/** Nothing taps a marker here, so the listener is never told. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/** The info window shown now, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			mapStatus = update.status;
		}
	}

	/** The last status set, or null before any. */
	public MapStatus getMapStatus() {
		return mapStatus;
	}
}
