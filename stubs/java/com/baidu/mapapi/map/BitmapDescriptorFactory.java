// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (not served by any registry).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
