// Stand-in for the Baidu map SDK's MyLocationConfiguration (not served by any registry).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	/**
	 * The real enum also has FOLLOWING and COMPASS.
	 */
	public enum LocationMode {
		NORMAL
	}

	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
