/*
 * Stores download tasks in the private "yoyo.download" SharedPreferences file, one entry per URL.
 * saveTask writes an "id#url" value under the URL key, and clearTask overwrites that value with an
 * empty string instead of removing the key. getSavedTasks returns only non-empty values, so
 * cleared tasks are never restored.
 */
package net.quameto.guluguluapp.module.download.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadPrefs {
	public static SharedPreferences getPrefs(Context context) {
		SharedPreferences pref = context.getSharedPreferences("yoyo.download",
				Context.MODE_PRIVATE);
		return pref;
	}

	/**
	 * The key is kept with an empty value, which getSavedTasks then skips.
	 */
	public static void clearTask(Context context, String url) {
		save(context, url + "", "");
	}

	public static void save(Context context, String key, String result) {
		SharedPreferences pref = getPrefs(context);
		if (null != pref) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, result);
			// commit() writes synchronously before returning.
			editor.commit();
		}
	}

	public static List<String> getSavedTasks(Context context) {
		List<String> tasks = new ArrayList<String>();
		SharedPreferences pref = getPrefs(context);
		if (null != pref) {
			Map<String, ?> map = pref.getAll();
			Set<String> keys = map.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// The cast assumes that every value in this file is a String.
				String task = (String) map.get(key);
				if (!DownloadHelper.isNullOrEmpty(task)) {
					tasks.add(task);
				}
			}
		}
		return tasks;
	}

	public static void saveTask(Context context, String url, String task) {
		save(context, url + "", task);
	}
}
