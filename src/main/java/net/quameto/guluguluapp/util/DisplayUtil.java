package net.quameto.guluguluapp.util;

import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * dp conversion and screen size, in the forms the personal zone and circle lists call them.
 */
public class DisplayUtil {

	public static int dp2px(float dp) {
		return ScreenUtils.dpToPx(dp);
	}

	public static int dpToPx(float dp) {
		return ScreenUtils.dpToPx(dp);
	}

	/**
	 * Height of the display in the current orientation, in pixels.
	 */
	public static int getScreenHeight() {
		return YoYoApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
