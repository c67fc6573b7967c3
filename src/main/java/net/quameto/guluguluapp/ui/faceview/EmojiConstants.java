/*
 * Decides where emoji start and end by code point, maps each one to a drawable id, and lays
 * EmojiSpans over those runs of text. emojiEnd finds where an emoji and its trailing modifiers
 * stop, and resIdAt picks its image; applyEmojiSpans walks the text with both. addEmojisFitted
 * first trims the text to one line and then spans it. Ids found by name are cached in one shared
 * SparseIntArray, locked on itself, so lookups may come from any thread.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.SparseIntArray;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * Which characters are emoji, which image draws each, and the spans that show them in text.
 * An emoji is drawn from the drawable named emoji_ plus its code point in lower-case hex (at
 * least four digits, e.g. emoji_00a9, emoji_1f604); one without such an image gets the emojibai
 * placeholder. The old private-use face characters (U+E001 to U+E537) are drawn the same way.
 */
public class EmojiConstants {

	/** The delete key, the last cell of every emoji page; it never occurs in typed text. */
	public static final char DELETE_CHAR = '\b';

	/** First char of a cell that deletes instead of inserting: the delete key. */
	public static final char emojiPrefix = DELETE_CHAR;

	private static final String ELLIPSIS = "...";

	/** Drawable ids already looked up by code point; -1 means no image. */
	private static final SparseIntArray resIds = new SparseIntArray();

	public static boolean isFaceChar(char ch) {
		// These are single BMP chars, so one char is always the whole code point.
		return ch >= '\ue001' && ch <= '\ue537';
	}

	/** The image of a face character, 0 if it has none. */
	public static int getFaceResId(char ch) {
		if (!isFaceChar(ch)) {
			return 0;
		}
		int resId = lookup(ch);
		// lookup's -1 becomes 0 here, so callers of this method never see -1.
		return resId == -1 ? 0 : resId;
	}

	/**
	 * The image of a code point: 0 when it is no emoji, -1 when it is an emoji without an image
	 * of its own (drawn as the emojibai placeholder).
	 */
	public static int getEmojiResId(int codePoint) {
		// These two get fixed drawable ids and skip the name lookup.
		if (codePoint == 0xa9) {
			return R.drawable.emoji_00a9;
		}
		if (codePoint == 0xae) {
			return R.drawable.emoji_00ae;
		}
		if (!isEmoji(codePoint)) {
			return 0;
		}
		return lookup(codePoint);
	}

	public static boolean containsEmoji(CharSequence source) {
		if (source == null) {
			return false;
		}
		int len = source.length();
		for (int i = 0; i < len;) {
			// Stepping by code point keeps a surrogate pair whole. The delete key does not count
			// as an emoji here.
			int codePoint = Character.codePointAt(source, i);
			if (isEmoji(codePoint)) {
				return true;
			}
			i += Character.charCount(codePoint);
		}
		return false;
	}

	/**
	 * Replaces every emoji (and the delete key) in the text by an image span of size pixels;
	 * spans from an earlier call are dropped first.
	 */
	public static void applyEmojiSpans(Spannable text, int size, int margin) {
		if (text == null) {
			return;
		}
		int len = text.length();
		// Dropping the old spans first stops a second call on the same text from stacking two
		// spans over one emoji.
		EmojiSpan[] oldSpans = text.getSpans(0, len, EmojiSpan.class);
		for (EmojiSpan span : oldSpans) {
			text.removeSpan(span);
		}
		int i = 0;
		while (i < len) {
			int end = emojiEnd(text, i);
			if (end > i) {
				text.setSpan(new EmojiSpan(resIdAt(text, i), size, margin), i, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i = end;
			} else {
				// A non-emoji is skipped one code point at a time, so the scan never lands in the
				// middle of a surrogate pair.
				i += Character.charCount(Character.codePointAt(text, i));
			}
		}
	}

	/** Emoji are drawn from their images, so the text colour leaves them as they are. */
	public static void addEmojis(Spannable text, int size, int textColor) {
		applyEmojiSpans(text, size, 0);
	}

	/**
	 * As addEmojis; with a maxWidth above 0 the text is also cut to one line of at most maxWidth
	 * pixels (emoji counted size wide), ending in "..." when cut.
	 */
	public static void addEmojisFitted(SpannableStringBuilder text, int size, int textColor,
			TextPaint paint, int maxWidth) {
		// With no positive width or no paint, the text is left uncut and only spanned.
		if (maxWidth > 0 && paint != null) {
			float ellipsisWidth = paint.measureText(ELLIPSIS);
			float width = 0;
			int lastFit = 0;
			int len = text.length();
			int i = 0;
			while (i < len) {
				char ch = text.charAt(i);
				// Only the first line is measured. A newline ends the walk with i below len, so
				// everything from the newline on is replaced by the ellipsis.
				if (ch == '\n') {
					break;
				}
				int end = emojiEnd(text, i);
				float itemWidth;
				if (end > i) {
					itemWidth = size;
				} else {
					end = i + Character.charCount(Character.codePointAt(text, i));
					itemWidth = paint.measureText(text, i, end);
				}
				// lastFit is the furthest item end that still leaves room for the ellipsis. It
				// always falls on an item boundary, so no emoji is split. For example, with
				// maxWidth 100, an ellipsis 12 wide and chars 10 wide, lastFit stops after 8
				// chars, since 80 + 10 + 12 > 100.
				if (width + itemWidth + ellipsisWidth <= maxWidth) {
					lastFit = end;
				}
				width += itemWidth;
				i = end;
			}
			// Text that fits whole is kept even when it leaves no room for an ellipsis. Ten
			// 10-wide chars measure exactly 100 and stay as they are; eleven measure 110 and
			// become eight chars plus "...", 92 wide.
			if (i < len || width > maxWidth) {
				// the text goes past the line: keep what fits beside the ellipsis
				text.delete(lastFit, len);
				text.append(ELLIPSIS);
			}
		}
		addEmojis(text, size, textColor);
	}

	/** End of the emoji starting at index, or index itself when none starts there. */
	private static int emojiEnd(CharSequence text, int index) {
		char ch = text.charAt(index);
		int end;
		if (ch == DELETE_CHAR || isFaceChar(ch)) {
			end = index + 1;
		} else {
			int codePoint = Character.codePointAt(text, index);
			// A -1 result still starts a span, so an emoji without an image is spanned with -1 as
			// its id.
			if (getEmojiResId(codePoint) == 0) {
				return index;
			}
			end = index + Character.charCount(codePoint);
		}
		// variation selectors, skin tones and the keycap mark belong to the emoji before them
		while (end < text.length()) {
			int next = Character.codePointAt(text, end);
			if (next == 0xfe0f || next == 0xfe0e || next == 0x20e3 || (next >= 0x1f3fb && next <= 0x1f3ff)) {
				end += Character.charCount(next);
			} else {
				break;
			}
		}
		return end;
	}

	private static int resIdAt(CharSequence text, int index) {
		char ch = text.charAt(index);
		if (ch == DELETE_CHAR) {
			return R.drawable.pinglun_biaoqing_del;
		}
		if (isFaceChar(ch)) {
			int resId = getFaceResId(ch);
			// A face char with no image yields -1, the same as an emoji with no image, rather than
			// 0.
			return resId == 0 ? -1 : resId;
		}
		return getEmojiResId(Character.codePointAt(text, index));
	}

	private static boolean isEmoji(int cp) {
		// Code points up to 0xFF leave early, so Latin text costs one comparison per char.
		if (cp <= 0xff) {
			return cp == 0xa9 || cp == 0xae;
		}
		return (cp >= 0x1f000 && cp <= 0x1faff)
				|| (cp >= 0x2600 && cp <= 0x27bf)
				|| (cp >= 0xe001 && cp <= 0xe537)
				|| cp == 0x203c || cp == 0x2049 || cp == 0x2122 || cp == 0x2139
				|| (cp >= 0x2194 && cp <= 0x2199) || cp == 0x21a9 || cp == 0x21aa
				|| cp == 0x231a || cp == 0x231b || cp == 0x2328 || cp == 0x23cf
				|| (cp >= 0x23e9 && cp <= 0x23f3) || (cp >= 0x23f8 && cp <= 0x23fa)
				|| cp == 0x24c2 || cp == 0x25aa || cp == 0x25ab || cp == 0x25b6 || cp == 0x25c0
				|| (cp >= 0x25fb && cp <= 0x25fe)
				|| cp == 0x2934 || cp == 0x2935
				|| (cp >= 0x2b05 && cp <= 0x2b07) || cp == 0x2b1b || cp == 0x2b1c
				|| cp == 0x2b50 || cp == 0x2b55
				|| cp == 0x3030 || cp == 0x303d || cp == 0x3297 || cp == 0x3299;
	}

	/** The drawable emoji_<hex>, or -1 when there is none. */
	private static int lookup(int codePoint) {
		synchronized (resIds) {
			// 0 means not looked up yet, because a failed lookup is stored as -1 and never as 0.
			int cached = resIds.get(codePoint, 0);
			if (cached != 0) {
				return cached;
			}
		}
		int resId = 0;
		// The lock is not held while the name is resolved, so two threads may resolve the same
		// code point at once, and the later put wins.
		try {
			Resources res = YoYoApplication.getInstance().getResources();
			String name = "emoji_" + String.format("%04x", codePoint);
			resId = res.getIdentifier(name, "drawable", YoYoApplication.getInstance().getPackageName());
		} catch (Exception e) {
		}
		// Any failure, including a caught exception, is stored as -1, so the miss is cached and
		// not tried again.
		if (resId == 0) {
			resId = -1;
		}
		synchronized (resIds) {
			resIds.put(codePoint, resId);
		}
		return resId;
	}
}
