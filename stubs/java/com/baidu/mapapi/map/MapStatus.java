// Stand-in for the outside Baidu Map SDK (com.baidu.mapapi, not served by any registry here): where
// the map is centred and at what zoom level; only a renderer, which this stand-in lacks, reads it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public static class Builder {
		/**
		 * Dropped here, unlike the SDK's builder.
		 */
		public Builder target(LatLng target) {
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
