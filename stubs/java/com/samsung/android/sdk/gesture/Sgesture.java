// Stand-in for the Samsung gesture SDK's Sgesture (not served by any registry): a device that
// does not support air gestures, so initialize() always throws SsdkUnsupportedException.
package com.samsung.android.sdk.gesture;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Sgesture {
	public Sgesture() {
	}

	/**
	 * Ignores context; the real SDK can succeed here.
	 */
	public void initialize(Context context) throws SsdkUnsupportedException {
		throw new SsdkUnsupportedException("This device does not support Sgesture.");
	}
}
