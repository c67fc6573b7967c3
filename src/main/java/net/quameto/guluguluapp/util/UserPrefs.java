/*
 * Singleton facade over PrefsHelper for the "PrefsFile" group. It offers fixed-key setters for
 * profile fields, generic string writers, and getters that fall back to an empty string or to the
 * Success send-status value. Every write commits at once and returns whether the commit succeeded.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;

public class UserPrefs {
	
	private static UserPrefs instance = null;
	private static PrefsHelper prefs = null;

	public static UserPrefs getInstance(Context cxt) {
		init(cxt, "PrefsFile");
		return instance;
	}

	/**
	 * PrefsHelper is also a singleton, so if it was first created with another group, this class
	 * reads and writes that group's file instead.
	 */
	private static void init(Context cxt, String name) {
		if (instance == null) {
			instance = new UserPrefs();
			prefs = PrefsHelper.getInstance(cxt, name);
		}
	}
	
	/**
	 * Sets each profile field to an empty string and checked to true. Each write is a separate
	 * commit whose result is ignored, so a failure partway leaves only some fields cleared.
	 */
	public void clearUserInfo(){

		instance.setFullname("");
		instance.setShortname("");
		instance.setHeadUrl("");
		instance.setPosterUrl("");
		instance.setDes("");
		instance.setClassicId("");
		instance.setClassicName("");
		instance.setChecked(true);
	}

	public boolean setFullname(String value) {
		return prefs.putString("fullname", value);
	}

	public boolean putString(String key, String value) {
		return prefs.putString(key, value);
	}

	public boolean setChecked(boolean value) {
		return prefs.putBoolean("checked", value);
	}

	public boolean setShortname(String value) {
		return prefs.putString("shortname", value);
	}

	public boolean putStringField(String fieldName, String value) {
		return prefs.putString(fieldName, value);
	}

	public boolean setDes(String value) {
		return prefs.putString("des", value);
	}

	public boolean setHeadUrl(String value) {
		return prefs.putString("head_url", value);
	}
	
	public boolean setPosterUrl(String value){
		return prefs.putString("poster_url", value);
	}

	public boolean setClassicName(String value) {
		return prefs.putString("classic_name", value);
	}

	public boolean setClassicId(String value) {
		return prefs.putString("classic_id", value);
	}

	/**
	 * Like getStoredText, this returns an empty string for a missing key.
	 */
	public String getStoredString(String fieldName) {
		return prefs.getString(fieldName, "");
	}

	public String getStoredText(String name) {
		return prefs.getString(name, "");
	}

	/**
	 * A missing key returns the numeric value of YoYoEnum.SendStatus.Success.
	 */
	public int getStoredInt(String name) {
		return prefs.getInt(name, YoYoEnum.SendStatus.Success.getValue());
	}
}
