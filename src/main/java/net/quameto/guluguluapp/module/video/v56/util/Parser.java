/*
 * Flattens the top-level entries of a JSONObject into one display string.
 */
package net.quameto.guluguluapp.module.video.v56.util;

import java.util.Iterator;

import org.json.JSONObject;

public class Parser {
	
	public static String simpleParser(final JSONObject object){
		Iterator<String> iterator = object.keys();
		String response = "";
		while(iterator.hasNext()){
			String next  = iterator.next();
			// Each entry becomes key:value followed by <br>, in key iteration order. {"a":1}
			// yields "a:1<br>", and an empty object yields "".
			response += next + ":" + object.optString(next) + "<br>";
		}
		return response;
	}

}
