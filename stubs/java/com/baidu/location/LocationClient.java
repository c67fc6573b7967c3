// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): a GPS device
// that reports one fixed position. start() delivers it once, on the main looper, to every
// registered listener, as the real SDK calls back asynchronously; stop() drops a pending report.
//
// The position comes from the system property "stub.location" in the form
// "latitude,longitude,province,city,address" (the address may contain commas); without it the
// default below is used.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	static final String DEFAULT_LOCATION = "39.9087,116.3975,北京市,北京市,北京市东城区东长安街";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			// A fixed radius of 30 on every fix, where the real client reports each fix's own
			// accuracy.
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Only stored and never read; the real client applies its options, for example repeating fixes
	 * at the scan span.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	static BDLocation currentLocation() {
		String setting = System.getProperty("stub.location", DEFAULT_LOCATION);
		String[] parts = setting.split(",", 5);
		if (parts.length < 5) {
			parts = DEFAULT_LOCATION.split(",", 5);
		}
		double latitude;
		double longitude;
		try {
			latitude = Double.parseDouble(parts[0].trim());
			longitude = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			parts = DEFAULT_LOCATION.split(",", 5);
			latitude = Double.parseDouble(parts[0]);
			longitude = Double.parseDouble(parts[1]);
		}
		return new BDLocation(latitude, longitude, 30.0f, parts[2].trim(), parts[3].trim(), parts[4].trim());
	}
}
