/*
 * Builds drawables in code so the search box and the cancel button share one outline color and
 * DrawableUtil's corner radius.
 */
package net.quameto.guluguluapp.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Shared looks built in code: the search box and the cancel button of bottom menus.
 */
public class ViewStyles {

	/**
	 * Outline color shared by the search box and the cancel button, so the two stay alike.
	 */
	private static final int LINE_COLOR = 0xFFDDDDDD;
	private static final int CANCEL_TEXT_COLOR = 0xFF4C4C4C;

	/**
	 * White rounded box with a light grey outline.
	 */
	public static Drawable createSearchBarBackground() {
		return DrawableUtil.createGradientDrawable(Color.WHITE, DrawableUtil.cornerRadiusPx, LINE_COLOR);
	}

	/**
	 * White rounded button with a grey outline that darkens when pressed, and dark grey text.
	 */
	public static void styleCancelButton(TextView button) {
		// A null button is ignored, so callers can pass an optional view without checking it
		// first.
		if (button == null) {
			return;
		}
		button.setBackgroundDrawable(DrawableUtil.createButtonDrawable(Color.WHITE, DrawableUtil.cornerRadiusPx, LINE_COLOR));
		button.setTextColor(CANCEL_TEXT_COLOR);
	}
}
