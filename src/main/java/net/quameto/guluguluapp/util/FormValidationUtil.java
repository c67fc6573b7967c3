package net.quameto.guluguluapp.util;

import java.util.regex.Pattern;

/**
 * Checks of form input before it is sent.
 */
public class FormValidationUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** Circle names: Chinese characters, letters, digits, underscores and spaces. */
	private static final Pattern NAME = Pattern.compile("^[A-Za-z0-9_\\s\u4E00-\u9FA5]+$");

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isValidName(String name) {
		return name != null && NAME.matcher(name).matches();
	}
}
