// Stand-in for the Baidu map SDK's GeoCodeResult (not served by any registry): a type only; the
// stand-in geocoder only answers reverse requests.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
