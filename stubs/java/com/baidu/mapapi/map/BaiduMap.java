// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): it keeps what callers
// set (centre and zoom, my-location layer, overlays, info window, click listener) and draws nothing.
// A tap on its MapView goes to the info window when it lands on the bubble, else to the map-click
// listener with the point under the tap (plain Mercator scale: 256 << zoom pixels round the world).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	LatLng target;
	float zoom = 12;
	MyLocationConfiguration myLocationConfiguration;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	OnMapClickListener onMapClickListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null)
			target = update.target;
		if (update.zoom != 0)
			zoom = update.zoom;
	}

	/**
	 * Applied at once, where the real map animates the change.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	/**
	 * Only the position is kept; icon, z-index and draggable are dropped, unlike on the real map.
	 */
	public Overlay addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options.position);
		overlays.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	void tap(float x, float y, int width, int height) {
		if (target == null)
			return;
		double lngPerPx = 360.0 / (256L << (int) zoom), latPerPx = lngPerPx * Math.cos(Math.toRadians(target.latitude));
		if (infoWindow != null && infoWindow.listener != null && infoWindow.bitmap.view != null) {
			View bubble = infoWindow.bitmap.view;
			bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			double left = width / 2.0 + (infoWindow.position.longitude - target.longitude) / lngPerPx - bubble.getMeasuredWidth() / 2.0;
			double bottom = height / 2.0 - (infoWindow.position.latitude - target.latitude) / latPerPx + infoWindow.yOffset;
			if (x >= left && x <= left + bubble.getMeasuredWidth() && y <= bottom && y >= bottom - bubble.getMeasuredHeight()) {
				infoWindow.listener.onInfoWindowClick();
				return;
			}
		}
		if (onMapClickListener != null)
			onMapClickListener.onMapClick(new LatLng(target.latitude - (y - height / 2.0) * latPerPx,
					target.longitude + (x - width / 2.0) * lngPerPx));
	}
}
