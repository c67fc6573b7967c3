/*
 * Thin static wrappers that pass resource string lookups, plain or formatted, straight to
 * ContentTextUtils.
 */
package net.quameto.guluguluapp.util;

/**
 * Strings from the app's resources, with format arguments filled in.
 */
public class ResourceUtil {

	public static String getString(int resId) {
		return ContentTextUtils.getStringById(resId);
	}

	/**
	 * args fill the string's format placeholders in order; the formatting itself is done by
	 * ContentTextUtils.
	 */
	public static String getString(int resId, Object[] args) {
		return ContentTextUtils.getFormattedString(resId, args);
	}
}
