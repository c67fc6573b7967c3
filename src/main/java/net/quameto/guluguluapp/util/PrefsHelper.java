/*
 * Process-wide wrapper around one SharedPreferences file, opened in private mode on the first
 * getInstance call. Reads return the given default, and writes commit synchronously and return
 * whether the commit succeeded.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	
	private static PrefsHelper instance = null;
	private static SharedPreferences prefs = null;

	public static PrefsHelper getInstance(Context cxt,
			String group) {
		init(cxt, group);
		return instance;
	}

	/**
	 * The group only matters on the first call; later calls with a different group still get the
	 * first file.
	 */
	private static void init(Context cxt, String group) {
		if (instance == null) {
			instance = new PrefsHelper();
			prefs = cxt.getSharedPreferences(group,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * defaultInt is unboxed for getInt, so a null default throws.
	 */
	public Integer getInt(String field, Integer defaultInt) {
		return prefs.getInt(field, defaultInt);
	}

	public String getString(String field, String defaultString) {
		return prefs.getString(field, defaultString);
	}

	public boolean putBoolean(String key, Boolean value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(key, value);
		return ed.commit();
	}

	public boolean putString(String key, String value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, value);
		return ed.commit();
	}
}
