/*
 * Holds the application key and secret as public compile-time constants.
 */
package net.quameto.guluguluapp.module.video.v56.util;

public class Util {
	
	/* 应用凭据 */
	public final static String APPKEY="YOUR_APP_KEY";
	public final static String SECRET="YOUR_APP_SECRET";
	
}
