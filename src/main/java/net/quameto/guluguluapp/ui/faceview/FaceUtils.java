/*
 * Static shortcut that asks EmojiConstants whether text contains any emoji.
 */
package net.quameto.guluguluapp.ui.faceview;

/**
 * ClassName:FaceUtils.java
 */
public class FaceUtils {

	public static boolean containsEmoji(CharSequence source) {
		return EmojiConstants.containsEmoji(source);
	}
}
