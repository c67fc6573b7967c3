/*
 * Encrypts a string with DES and returns upper-case hex, and reverses that from hex back to the
 * string. The key string is padded to eight characters and turned into a DESKeySpec; both
 * directions use the provider's default "DES" mode and padding. On any failure encrypt returns the
 * plain value and decrypt returns its input unchanged, so callers always get a string back.
 */
package net.quameto.guluguluapp.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
	/**
	 * 使用DES算法加密字符串，默认用UTF8转换为byte[]
	 * @param value
	 *            ,字符串
	 * @param key
	 * @return
	 */
	public static String encrypt(String value, String key) {
		try {
			// getBytes uses the platform default charset; decrypt rebuilds the string with the
			// same default.
			byte[] string = value.getBytes();
			String str = DesUtil.padKey(key);
			byte[] v = DesUtil.desEncrypt(string, str.getBytes());
			return DesUtil.toHex(v);
		} catch (Exception e) {
			e.printStackTrace();// 异常处理
		}
		// Reached only when encryption throws, so the unencrypted value is returned.
		return value;
	}

	/**
	 * byte[]转十六进制字符串
	 * @param input
	 * @return
	 */
	public static String toHex(byte[] input) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < input.length; i++) {
			// Masking with 0xFF stops sign extension, e.g. byte -1 becomes "ff", then "FF", rather
			// than "ffffffff".
			String string = Integer.toHexString((int) input[i] & 0xFF);
			if (string.length() == 1) {
				string = "0" + string;
			}
			buffer.append(string.toUpperCase());
		}

		return buffer.toString();
	}

	/** 十六进制字符串转byte[] */
	public static byte[] hexToBytes(String input) {
		byte[] bytes = null;
		// An empty string gives null; for odd lengths the last character is ignored.
		if (input.length() < 1) {
			return null;
		} else {
			bytes = new byte[input.length() / 2];
			int i = 0;
			for (i = 0; i < input.length() / 2; i++) {
				int high = Integer.parseInt(input.substring(i * 2, i * 2 + 1),
						16);
				int low = Integer.parseInt(
						input.substring(i * 2 + 1, i * 2 + 2), 16);
				// Two hex digits make one byte, e.g. "A3" gives 10*16+3 = 163, stored as byte -93.
				bytes[i] = (byte) (high * 16 + low);
			}
		}
		return bytes;
	}

	/** 单个key加密 */
	private static byte[] desEncrypt(byte[] input, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// 生成一个可信任的随机数源
		SecureRandom random = new SecureRandom();

		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec deskey = new DESKeySpec(key);

		// 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(deskey);

		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

		// 现在，获取数据并加密
		// 正式执行加密操作
		return cipher.doFinal(input);

	}
	/***
	 * 如果key长度小于8位，则填充
	 * */
	private static String padKey(String key) {
		// A null key stays null, and the caller's getBytes then throws into its catch.
		if (key == null) {
			return null;
		}
		if (key.length() < 8) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(key);
			for (int j = 0; j < 8 - key.length(); j++) {
				// append(int) adds the digit character '0', e.g. "abc" becomes "abc00000"; keys of
				// eight or more characters are unchanged.
				buffer.append(0);
			}
			key = buffer.toString();
		}
		return key;
	}

	/**
	 * 解密DES加密后的字符串
	 * @param input
	 * @param key
	 * @return
	 */
	public static String decrypt(String input, String key) {
		// Null input gives null without trying to decrypt.
		if (input == null) {
			return null;
		}
		try {

			byte[] buf = DesUtil.desDecrypt(DesUtil.hexToBytes(input), DesUtil
					.padKey(key).getBytes());

			String str = new String(buf);
			return str;
		} catch (Exception e) {
			e.printStackTrace();// 异常处理
		}
		// Reached when hex parsing or decryption throws, e.g. for a value that was never
		// encrypted.
		return input;
	}

	private static byte[] desDecrypt(byte[] input, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// 生成一个可信任的随机数源
		SecureRandom random = new SecureRandom();

		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec deskey = new DESKeySpec(key);

		// 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(deskey);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);

		// 现在，获取数据并解密
		// 正式执行解密操作
		return cipher.doFinal(input);

	}
}
