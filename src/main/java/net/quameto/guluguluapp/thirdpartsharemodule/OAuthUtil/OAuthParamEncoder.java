/*
 * Two ways to turn OAuthParams into a UTF-8 form-encoded string of key=value pairs joined by &.
 * Both walk the entries by index. encodeParams reads values by index and logs as it goes, while
 * buildQuery looks each value up by key. A null input gives an empty string from both.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.quameto.guluguluapp.util.DebugLogcat;

public class OAuthParamEncoder {
	public static String encodeParams(OAuthParams params) {
		if (params == null)
			return "";
		StringBuilder sbParam = new StringBuilder();
		boolean isFirst = true;
		for (int count = 0; count < params.size(); count++) {
			if (isFirst) {
				isFirst = false;
			} else {
				sbParam.append("&");
			}
			String key = params.getKeyAt(count);
			// OAuthParams.add rejects null and empty values, so this branch is normally not taken.
			if (params.getValue(key) == null) {
				DebugLogcat.logDebug("key:" + key + " 's value is null");
			} else {
				try {
					sbParam.append(URLEncoder.encode(params.getKeyAt(count),"UTF-8") + "=" + URLEncoder.encode(params.getValueAt(count),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			DebugLogcat.logDebug(sbParam.toString());
		}
		return sbParam.toString();
	}
	
	
	public static String buildQuery(OAuthParams params) {
		if (params == null || isEmpty(params)) {
			return "";
		}
		StringBuilder sbParam = new StringBuilder();
		boolean isFirst = true;
		for (int count = 0; count < params.size(); count++) {
			String key = params.getKeyAt(count);
			if (!isFirst) {
				sbParam.append("&");
			}
			try {
				// Lookup by key returns the first match, so duplicate keys repeat their first
				// value: adding a=1 and then a=2 gives a=1&a=1 here, but a=1&a=2 from
				// encodeParams.
				sbParam.append(URLEncoder.encode(key, "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(params.getValue(key),
								"UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
			isFirst = false;
		}
		return sbParam.toString();
	}
	
	
	private static boolean isEmpty(OAuthParams parameters) {
		return parameters == null || parameters.size() == 0;
	}
}
