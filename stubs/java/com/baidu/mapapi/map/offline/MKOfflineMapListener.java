// Stand-in for the Baidu map SDK's MKOfflineMapListener (not served by any registry).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
