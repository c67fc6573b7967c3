/*
 * Computes the same lowercase 32-character MD5 hex as Md5Hasher, but lets NoSuchAlgorithmException
 * reach the caller.
 */
package net.quameto.guluguluapp.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hex {
	public static String md5Hex(String clearTextPassword)
			throws NoSuchAlgorithmException {
		MessageDigest messagedigest = MessageDigest.getInstance("MD5");
		messagedigest.update(clearTextPassword.getBytes());
		byte[] ad5Hex = messagedigest.digest();
		StringBuffer stringBuffer = new StringBuffer("");
		for (int i = 0; i < ad5Hex.length; i++) {
			int k = ad5Hex[i];
			// Adding 256 maps a negative byte into 0 to 255, so -85 becomes 171 and prints as ab;
			// values below 16 get a leading 0, so 5 prints as 05.
			if (k < 0)
				k += 256;
			if (k < 0x10) {
				stringBuffer.append("0");
			}
			stringBuffer.append(Integer.toHexString(k));
		}
		return stringBuffer.toString();
	}
}
