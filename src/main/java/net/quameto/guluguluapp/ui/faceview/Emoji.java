/*
 * Holds the text of one cell, built by fromCodePoint (a surrogate pair above U+FFFF) or by
 * fromChar.
 */
package net.quameto.guluguluapp.ui.faceview;

/**
 * One cell of the emoji pages: the text the cell inserts (one emoji, or the delete key).
 */
public class Emoji {

	private final String emoji;

	private Emoji(String emoji) {
		this.emoji = emoji;
	}

	public static Emoji fromCodePoint(int codePoint) {
		return new Emoji(new String(Character.toChars(codePoint)));
	}

	public static Emoji fromChar(char ch) {
		return new Emoji(Character.toString(ch));
	}

	public String getEmoji() {
		return emoji;
	}
}
