// Stand-in for the Baidu map SDK's MKOfflineMap (not served by any registry): the stand-in map has
// no offline data, so it never reports a state change.
package com.baidu.mapapi.map.offline;

public class MKOfflineMap {
	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
