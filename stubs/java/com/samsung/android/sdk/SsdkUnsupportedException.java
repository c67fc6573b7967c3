// Stand-in for the Samsung mobile SDK's SsdkUnsupportedException (not served by any registry):
// thrown when the device does not support a Samsung SDK package.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
	private static final long serialVersionUID = 1L;

	public SsdkUnsupportedException(String message) {
		super(message);
	}
}
