// Stand-in for the Baidu map SDK's SearchResult (not served by any registry): the error field that
// callers check.
package com.baidu.mapapi.search.core;

public class SearchResult {
	/**
	 * The real ERRORNO also has failure codes; here every result reports NO_ERROR.
	 */
	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
