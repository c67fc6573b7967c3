/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns 32 lowercase hex
 * characters, two per byte.
 */
package net.quameto.guluguluapp.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
	public static String md5Hex(String input) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("md5");
		}
		byte[] bytes = digest.digest(input.getBytes());
		return toHex(bytes);
	}

	private static String toHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking after the shift drops the sign extension: byte 0xAB is -85, it shifts to -6,
			// and & 0xf gives 10, which is written as a.
			int hi = (bytes[i] >> 4) & 0xf;
			int low = bytes[i] & 0xf;
			builder.append(Character.forDigit(hi, 16)).append(
					Character.forDigit(low, 16));
		}

		return builder.toString();
	}
}
