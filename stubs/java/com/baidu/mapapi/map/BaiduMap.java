// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// map controller of a MapView. It draws no map. It keeps the overlays and the marker-click listener
// it is given: a tap on the MapView is a tap on the marker shown, and goes to that listener. An info
// window is shown as the view the app made for it, on the MapView, and a tap on that view goes to the
// window's listener.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;
	private View infoWindowView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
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
		hideInfoWindow();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** A tap on the map: the first marker on it (callers keep at most one) goes to the listener. */
	void tap() {
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick((Marker) overlay);
				}
				return;
			}
		}
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindowView = window.view;
		infoWindowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.listener.onInfoWindowClick();
			}
		});
		// Shown centred on the MapView, whatever the window's point; the SDK places it at that
		// point.
		mapView.addView(infoWindowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hideInfoWindow() {
		if (infoWindowView != null) {
			mapView.removeView(infoWindowView);
			infoWindowView = null;
		}
	}

	/** Where the map is centred and its zoom matter only to a renderer, which this stand-in lacks. */
	public void setMapStatus(MapStatusUpdate update) {
	}
}
