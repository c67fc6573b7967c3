// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): it keeps the
// resource id or view it was made from; nothing is rendered.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
