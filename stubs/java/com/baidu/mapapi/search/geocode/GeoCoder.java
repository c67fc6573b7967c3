// Stand-in for the Baidu map SDK's GeoCoder (not served by any registry): it answers a reverse
// geocode request on the main looper, as the real search service calls back asynchronously. The
// address is built from the request's own point ("latitude,longitude" with six decimals).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final LatLng point = option.location;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					String address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, point));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
