/*
 * Turns a string into text with emoji spans when EmojiConstants detects emoji, and otherwise
 * returns the same string. One icon size is shared by all calls.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.text.SpannableString;

import java.util.HashMap;

import net.quameto.guluguluapp.util.ScreenUtils;

public class EmojiSpanHelper {

	/**
	 * Capped at 48 pixels: a 72-pixel result becomes 48, while a 36-pixel one stays 36.
	 */
	private static int iconSize = ScreenUtils.dpToPx(24) <= 48 ? ScreenUtils
			.dpToPx(24) : 48;
	private static HashMap<String, String> emojiCache = new HashMap<String, String>();

	public static CharSequence buildSpannable(Context context, String text) {
		if (FaceUtils.containsEmoji(text)) {
			SpannableString val = new SpannableString(text);
			EmojiConstants.applyEmojiSpans(val, iconSize, 0);
			return val;
		} else {
			return text;
		}

	}
}
