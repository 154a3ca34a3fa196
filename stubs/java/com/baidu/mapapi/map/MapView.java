// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): the
// map view. A plain FrameLayout usable in layouts; it draws no map and holds one BaiduMap, which
// shows its info window on it. A tap on it is a tap on the map's marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.tap();
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty; the SDK's MapView pauses and resumes its map rendering here.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
