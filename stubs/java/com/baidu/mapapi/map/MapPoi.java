// Stand-in for the Baidu map SDK's MapPoi (not served by any registry): a type only; the stand-in
// map has no points of interest.
package com.baidu.mapapi.map;

public final class MapPoi {
	MapPoi() {
	}
}
