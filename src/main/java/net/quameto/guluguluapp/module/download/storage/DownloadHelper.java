/*
 * Tests a string for being null or empty.
 */
package net.quameto.guluguluapp.module.download.storage;

public class DownloadHelper {
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.equals("");
	}
}
