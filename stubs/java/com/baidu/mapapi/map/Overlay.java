// Stand-in for the Baidu map SDK's Overlay (not served by any registry): what BaiduMap.addOverlay
// returns; nothing is drawn.
package com.baidu.mapapi.map;

public abstract class Overlay {
	Overlay() {
	}
}
