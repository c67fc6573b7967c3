/*
 * Two null-tolerant emptiness tests that differ only in whether surrounding whitespace counts as
 * content.
 */
package net.quameto.guluguluapp.util;

/**
 * Blank checks of text input.
 */
public class StringUtil {

	/**
	 * True for null or the empty string.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True for null or text of whitespace only.
	 */
	public static boolean isTrimBlank(String s) {
		// trim() drops leading and trailing characters up to U+0020, so "  \t " counts as blank
		// while "a " does not.
		return s == null || s.trim().length() == 0;
	}
}
