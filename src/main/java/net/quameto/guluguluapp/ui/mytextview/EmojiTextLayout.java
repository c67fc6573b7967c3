/*
 * Breaks a string that mixes text, emoji and face characters into display lines that fit a pixel
 * width, and keeps the results in a static cache. The public layout methods build a Paint, check
 * the cache and, on a miss, run layoutSpannable. layoutSpannable walks the text one item at a
 * time, sorts each item into a text buffer or an emoji-marker buffer, and calls measureLineWidth
 * to decide whether the next item still fits. When a line begins with text, carryOverTail may pull
 * the end of the previous line forward so digit runs, letter runs and punctuation stay together.
 * Nothing is returned; callers read the result through getCachedLayout, using a key that
 * buildCacheKey makes from the same text, line limit, font size and width.
 */
package net.quameto.guluguluapp.ui.mytextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.faceview.EmojiConstants;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * All state is static, so every caller in the process shares one cache and one measured
 * placeholder width.
 */
public class EmojiTextLayout {

	/**
	 * Keyed by the hashed string from buildCacheKey. Entries are only ever added, never replaced,
	 * until clearCache empties the map and the results inside it.
	 */
	private static final HashMap<String, SplitResult> layoutCache = new HashMap<String, SplitResult>();
	/**
	 * Width of the placeholder emoji bitmap after scaling; 0 means it has not been measured yet.
	 * It is set from the first emojiWidth used, so later calls with other emoji sizes reuse that
	 * first width.
	 */
	private static float cachedEmojiWidth;

	/**
	 * Text size is given in sp and converted to pixels. The stroke style, anti-aliasing and
	 * default typeface all feed the measureText results used for wrapping.
	 */
	private static Paint createPaint(float fontSpPx) {
		Paint paint = new Paint();
		paint.setTextSize(ScreenUtils.spToPx(fontSpPx));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTypeface(Typeface.DEFAULT);
		return paint;
	}

	/**
	 * Same paint as createPaint, but the size is already in pixels, so no conversion is applied.
	 */
	private static Paint createPaintPx(float fontPx) {
		Paint paint = new Paint();
		paint.setTextSize(fontPx);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTypeface(Typeface.DEFAULT);
		return paint;
	}

	/**
	 * Joins text, '_', maxLines, fontSize, '_' and maxWidth, then returns the decimal hash of that
	 * string. For example, "hi", 2, 14.0F and 300.0F give the hash of "hi_214.0_300.0". Inputs
	 * whose joined strings share a hash code map to the same key.
	 */
	public static String buildCacheKey(String text, int maxLines, float fontSize, float maxWidth) {
		return String.valueOf(new StringBuilder(text).append("_").append(maxLines).append(fontSize).append("_").append(maxWidth).toString().hashCode());
	}

	/**
	 * Returns null when that text, line limit, size and width have not been laid out, or when the
	 * cache has been cleared since.
	 */
	public static SplitResult getCachedLayout(String cacheKey) {
		synchronized (layoutCache) {
			return layoutCache.get(cacheKey);
		}
	}

	/**
	 * Empties every cached result before dropping the map, so a SplitResult that a caller still
	 * holds has no heights and no lines afterwards. Any Throwable thrown while clearing is printed
	 * and swallowed.
	 */
	public static void clearCache() {
		try {
			for (Map.Entry<String, SplitResult> entry : layoutCache.entrySet()) {
				SplitResult splitResult = entry.getValue();
				splitResult.lineWidths = null;
				splitResult.lines.clear();
				splitResult.lines = null;
				String key = entry.getKey();
			}
			layoutCache.clear();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Wraps the text into at most maxLines lines of maxWidth pixels and caches the lines with
	 * their baseline offsets. Each line is a list of segments; a segment is either plain text or a
	 * run of markers, and each marker holds a drawable resource id. With maxLines of 0 or less,
	 * neither the last-line branch nor the wrap branch can run, so all the text ends up on one
	 * line.
	 */
	public static void layoutSpannable(Context context, Paint paint, Spannable spannable, float fontSize, float emojiWidth, float maxWidth, int maxLines, float extraWidth, float topOffset, float threshold, float extraSpace) {
		try {
			List<List<String>> lines = new LinkedList<List<String>>();
			StringBuilder textBuilder = new StringBuilder();
			StringBuilder emojiBuilder = new StringBuilder();
			List<String> segments = new ArrayList<String>();
			List<Float> lineHeights = new LinkedList<Float>();
			// Width reserved on the last allowed line so that "..." still fits.
			float ellipsisWidth = paint.measureText("...");
			Paint.FontMetrics fm = paint.getFontMetrics();
			// The line advance is the distance from the font's top to its descent, rounded up. For
			// example, a top of -32.4 and a descent of 8 give 41.
			float lineHeight = (int) Math.ceil(fm.descent - fm.top);
			// The first baseline sits one ascent below the top, and lineHeights records the
			// baseline of each line. For example, an ascent of -30 gives 30 for line one and 30 +
			// 41 = 71 for line two, before any topOffset.
			float lineDescent = Math.abs(fm.ascent);
			float currentHeight = lineDescent;
			lineHeights.add(currentHeight);
			int lineCount = 0;
			int len = spannable.length();
			int charCount;

			// Each pass sets charCount to the chars it consumes, 1 or 2 for a surrogate pair. The
			// wrap branch rewinds i so the same item is measured again on the new line.
			for (int i = 0; i < len; i += charCount) {
				charCount = 0;
				int emojiRes = 0;
				char ch = spannable.charAt(i);
				// The delete marker is tested first, then face characters, then code points. Each
				// later test runs only while emojiRes is still 0, and 0 means plain text.
				if (ch == EmojiConstants.DELETE_CHAR) {
					emojiRes = R.drawable.pinglun_biaoqing_del;
					charCount = 1;
				}

				if (emojiRes == 0 && EmojiConstants.isFaceChar(ch)) {
					emojiRes = EmojiConstants.getFaceResId(ch);
					if (emojiRes == 0) {
						charCount = 0;
					} else {
						charCount = 1;
					}
				}

				// Reading a code point turns a surrogate pair into one item, which advances i by
				// 2.
				int codePoint = Character.codePointAt(spannable, i);
				if (emojiRes == 0) {
					charCount = Character.charCount(codePoint);
					// Code points above 255 are looked up as emoji. Below that, only 169 and 174
					// have drawables; every other char stays text.
					if (codePoint > 255) {
						emojiRes = EmojiConstants.getEmojiResId(codePoint);
					} else if (codePoint == 169) {
						emojiRes = R.drawable.emoji_00a9;
					} else if (codePoint == 174) {
						emojiRes = R.drawable.emoji_00ae;
					}
				}

				float itemWidth;
				// Before the first char of a text run, any emoji-marker run is closed into its own
				// segment. Once line one holds text, its baseline is pushed down by topOffset.
				// itemWidth is emojiWidth here, which measureLineWidth applies to the marker
				// segments already on the line.
				if (emojiRes == 0) {
					if (textBuilder.length() == 0 && !TextUtils.isEmpty(emojiBuilder.toString())) {
						segments.add(emojiBuilder.toString());
						emojiBuilder.delete(0, emojiBuilder.length());
					}

					if (lineCount == 0) {
						currentHeight = lineDescent + topOffset;
						lineHeights.set(0, currentHeight);
					}
					itemWidth = emojiWidth;
				} else {
					// An emoji closes the pending text run into its own segment before it starts a
					// marker run.
					if (emojiBuilder.length() == 0 && !TextUtils.isEmpty(textBuilder.toString())) {
						segments.add(textBuilder.toString());
						textBuilder.delete(0, textBuilder.length());
					}

					// A lookup result of -1 draws the placeholder bitmap, whose scaled width may
					// differ from emojiWidth.
					if (emojiRes == -1) {
						emojiRes = R.drawable.emojibai;
						// The placeholder emoji width is measured once from the scaled bitmap and reused
						if (cachedEmojiWidth == 0.0F) {
							// The bitmap is scaled to fill a square of emojiWidth pixels. If
							// scaling gives null, the unscaled width is cached instead. If
							// decoding fails, the placeholder counts as emojiWidth and nothing is
							// cached, so the next placeholder tries again.
							int targetPx = (int) emojiWidth;
							Bitmap emojiBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.emojibai);
							if (emojiBitmap != null) {
								Bitmap scaledBitmap = BitmapUtil.scaleToFill(emojiBitmap, targetPx, targetPx);
								if (scaledBitmap != null) {
									itemWidth = scaledBitmap.getWidth();
									cachedEmojiWidth = itemWidth;
									scaledBitmap.recycle();
								} else {
									itemWidth = emojiBitmap.getWidth();
									cachedEmojiWidth = itemWidth;
								}
								emojiBitmap.recycle();
							} else {
								itemWidth = emojiWidth;
							}
						} else {
							itemWidth = cachedEmojiWidth;
						}
					} else {
						itemWidth = emojiWidth;
					}
				}

				float prefixWidth;
				// If the following char is an opening bracket or quote, half or full width, twice
				// its width is added to the test. The current item then wraps unless both it and
				// that reserve fit.
				if (i + charCount < len) {
					char nextChar = spannable.charAt(i + 1);
					if ("<'\"[{(\uff1c\uff07\uff02\uff3b\uff5b\uff08\u300a".contains(nextChar + "")) {
						prefixWidth = paint.measureText("" + nextChar) * 2.0F;
					} else {
						prefixWidth = 0.0F;
					}
				} else {
					prefixWidth = 0.0F;
				}

				// Width of the line as if the current item were added; it is computed before the
				// item goes into a buffer.
				float lineWidth = measureLineWidth(paint, segments, emojiRes, ch, itemWidth, extraWidth, textBuilder, emojiBuilder);
				// On the last allowed line no further wrap happens. A newline, an item that leaves
				// no room for the ellipsis, or the final char each ends the layout.
				if (lineCount == maxLines - 1) {
					// A newline ends the text here, and the newline itself is not kept.
					if ('\n' == ch) {
						segments.add(textBuilder.toString());
						textBuilder.delete(0, textBuilder.length());
						lines.add(segments);
						break;
					}

					// Overflow with the ellipsis reserved: with maxWidth 300 and "..." 18 wide,
					// the line is cut once the width with this item passes 282. The current item
					// is dropped, "..." closes the line, and lineHeights gets the current baseline
					// once more.
					if (lineWidth + prefixWidth > maxWidth - ellipsisWidth) {
						lineHeights.add(currentHeight);
						if (!TextUtils.isEmpty(emojiBuilder.toString())) {
							segments.add(emojiBuilder.toString());
							emojiBuilder.delete(0, emojiBuilder.length());
						}

						textBuilder.append("...");
						if (!TextUtils.isEmpty(textBuilder.toString())) {
							segments.add(textBuilder.toString());
							textBuilder.delete(0, textBuilder.length());
						}

						lines.add(segments);
						break;
					}

					// The final char is written here directly because the loop breaks before the
					// append in the else branch below. It is appended to the buffer that matches
					// its kind, which the separation above has left as the only pending one.
					if (i == len - 1) {
						if (emojiRes != 0) {
							emojiBuilder.append("[EmOjI-@-#-eMoji" + emojiRes + "EmOjI-@-#-eMoji],");
							segments.add(emojiBuilder.toString());
							emojiBuilder.delete(0, emojiBuilder.length());
						}

						if (emojiRes == 0) {
							textBuilder.append(ch);
							segments.add(textBuilder.toString());
							textBuilder.delete(0, textBuilder.length());
						}

						lines.add(segments);
						break;
					}
				}

				// Wraps when the item would reach maxWidth or is a newline. The line is closed
				// with the pending buffers, its count is advanced, and the next baseline is
				// recorded one lineHeight lower.
				if (lineCount < maxLines && (lineWidth + prefixWidth >= maxWidth || '\n' == ch)) {
					// A newline leaves i in place, so the loop steps past it and drops it. Any
					// other item rewinds i by its char count, so the next pass re-reads it as the
					// first item of the new line.
					i = '\n' == ch && !"<'\"[{(\uff1c\uff07\uff02\uff3b\uff5b\uff08\u300a".contains("" + ch) ? i : i - charCount;
					flushBuffers(segments, textBuilder, emojiBuilder);
					lines.add(segments);
					lineCount++;
					currentHeight += lineHeight;
					lineHeights.add(currentHeight);
					segments = new ArrayList<String>();
				} else {
					// The item fits: text is appended as it is, and an emoji as a comma-terminated
					// marker holding its resource id, which measureLineWidth later counts by
					// splitting on commas.
					if (emojiRes == 0) {
						textBuilder.append(ch);
					} else {
						emojiBuilder.append("[EmOjI-@-#-eMoji" + emojiRes + "EmOjI-@-#-eMoji],");
					}

					// Runs after the append so that carryOverTail can see a lone first char on a
					// new line and pull the previous line's tail in front of it.
					carryOverTail(segments, lines, emojiWidth, textBuilder, emojiBuilder);
					// i == len - charCount means this item is the last one, so the buffers are
					// flushed and the loop ends.
					if (i == len - charCount) {
						flushBuffers(segments, textBuilder, emojiBuilder);
						lines.add(segments);
						break;
					}
				}
			}

			// The result is stored under the plain text, so spans do not affect the key;
			// layoutString and layoutLinesWithSpacing look it up with the same string.
			String cacheKey = spannable.toString();
			storeCache(cacheKey, maxLines, fontSize, maxWidth, lines, lineHeights);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Sums the committed segments, the item being tested and both pending buffers, then adds
	 * extraSpace. A segment holding both marker halves counts as emojiWidth per comma-separated
	 * token, so two markers give 2 x emojiWidth; any other segment is measured with paint. The
	 * caller passes the current item's width as emojiWidth, which may be the cached placeholder
	 * width.
	 */
	private static float measureLineWidth(Paint paint, List<String> segments, int emojiRes, char currentChar, float emojiWidth, float extraSpace, StringBuilder textBuilder, StringBuilder emojiBuilder) {
		float width = 0;

		String[] emojiArray;
		for (int idx = 0; idx < segments.size(); ++idx) {
			String segment = segments.get(idx);
			if (segment.contains("[EmOjI-@-#-eMoji") && segment.contains("EmOjI-@-#-eMoji]")) {
				emojiArray = segment.split(",");
				if (emojiArray != null) {
					width += (float) emojiArray.length * emojiWidth;
				}
			} else {
				width += paint.measureText(segment);
			}
		}

		if (emojiRes == 0) {
			width += paint.measureText("" + currentChar);
		} else {
			width += emojiWidth;
		}

		if (!TextUtils.isEmpty(emojiBuilder.toString())) {
			emojiArray = emojiBuilder.toString().split(",");
			if (emojiArray != null) {
				width += (float) emojiArray.length * emojiWidth;
			}
		}

		if (!TextUtils.isEmpty(textBuilder.toString())) {
			width += paint.measureText(textBuilder.toString());
		}

		// The caller passes its extraWidth here, so every width test is padded by that amount.
		return width + extraSpace;
	}

	// When a new line starts with a single punctuation mark, digit or letter, pulls the tail of the
	// previous line onto it so numbers and words are not split and lines do not begin with punctuation.
	private static float carryOverTail(List<String> segments, List<List<String>> lines, float emojiWidth, StringBuilder textBuilder, StringBuilder emojiBuilder) {
		// Returns emojiWidth when an emoji marker was moved, and 0 otherwise.
		float carriedWidth = 0.0F;
		// Acts only right after the first text char of a line is appended: one char in textBuilder
		// and nothing committed to the line yet. On the very first line, lines is empty and
		// nothing moves.
		if (textBuilder.length() == 1 && segments.size() == 0) {
			char tailChar = textBuilder.charAt(0);
			// Punctuation other than the two space chars pulls along the end of the previous line,
			// in a way that depends on what that line ends with.
			if (isWrapChar(tailChar) && tailChar != ' ' && tailChar != '\u3000') {
				if (lines.size() > 0) {
					List<String> lastLine = lines.get(lines.size() - 1);
					if (lastLine.size() > 0) {
						String lastSegment = lastLine.get(lastLine.size() - 1);
						// If the previous line ends in emojis, its last marker moves to the front
						// of this line and the rest are rejoined with commas, so three markers
						// leave two.
						if (lastSegment.contains("[EmOjI-@-#-eMoji") && lastSegment.contains("EmOjI-@-#-eMoji]")) {
							String[] emojiArray = lastSegment.split(",");
							if (emojiArray.length > 0) {
								segments.add(0, emojiArray[emojiArray.length - 1]);
								String remaining = "";
								for (int idx = 0; idx < emojiArray.length - 1; idx++) {
									remaining = remaining + emojiArray[idx] + ",";
								}
								lastLine.set(lastLine.size() - 1, remaining);
							} else {
								emojiWidth = 0.0F;
							}
							carriedWidth = emojiWidth;
						} else if ("01234567890\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19"
								.contains("" + lastSegment.charAt(lastSegment.length() - 1))) {
							// If the previous line ends in half- or full-width digits, the whole
							// digit run moves to the start of textBuilder. When the run fills the
							// segment, searchIdx is -1 and nothing moves.
							int searchIdx;
							for (searchIdx = lastSegment.length() - 1; searchIdx >= 0
									&& "01234567890\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19"
									.contains("" + lastSegment.charAt(searchIdx)); --searchIdx) {
							}

							if (searchIdx < lastSegment.length() - 1 && searchIdx >= 0) {
								textBuilder.insert(0, lastSegment.substring(searchIdx + 1, lastSegment.length()));
								String remaining = lastSegment.substring(0, searchIdx + 1);
								lastLine.set(lastLine.size() - 1, remaining);
							}
						} else if (!TextUtils.isEmpty(lastSegment)) {
							// Walking back and skipping newlines, chars are collected until a
							// non-punctuation char or a third punctuation char is taken. For
							// example, a previous segment "ab" and a new line starting with "?"
							// give "b?" in textBuilder and "a" on the previous line.
							StringBuilder wordBuilder = new StringBuilder();
							int wrapCount = 0;
							int idx;
							for (idx = lastSegment.length() - 1; idx >= 0; --idx) {
								char backChar = lastSegment.charAt(idx);
								if (backChar != '\n') {
									wordBuilder.insert(0, backChar);
									if (!isWrapChar(backChar) || wrapCount > 1) {
										break;
									}
									++wrapCount;
								}
							}

							// Nothing moves if every collected char is punctuation, so a run of
							// marks is never carried on its own.
							int startIdx;
							for (startIdx = 0; startIdx < wordBuilder.length() && isWrapChar(wordBuilder.charAt(startIdx)); ++startIdx) {
							}

							if (startIdx < wordBuilder.length()) {
								textBuilder.insert(0, wordBuilder.toString());
								// idx is where the backward walk stopped, so the previous segment
								// keeps only the chars before the collected ones.
								String remaining = lastSegment.substring(0, idx);
								lastLine.set(lastLine.size() - 1, remaining);
							}
							return carriedWidth;
						}
					}
				}
			} else if ("01234567890\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19".contains("" + tailChar)) {
				// A digit that starts a line pulls back the run of digits, R, r and + - * / that
				// ends the previous segment. For example, "x=12+3" followed by "4" gives "12+34"
				// on the new line and "x=" on the previous one.
				if (lines.size() > 0) {
					List<String> lastLine = lines.get(lines.size() - 1);
					if (lastLine.size() > 0) {
						String lastSegment = lastLine.get(lastLine.size() - 1);
						int searchIdx = lastSegment.length() - 1;
						if ("01234567890\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19"
								.contains("" + lastSegment.charAt(lastSegment.length() - 1))) {
							while (searchIdx >= 0
									&& "01234567890\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19Rr+-*/"
									.contains("" + lastSegment.charAt(searchIdx))) {
								--searchIdx;
							}

							// A searchIdx of -1 means the whole segment matched, and it is then
							// left in place.
							if (searchIdx < lastSegment.length() - 1 && searchIdx >= 0) {
								textBuilder.insert(0, lastSegment.substring(searchIdx + 1, lastSegment.length()));
								lastSegment = lastSegment.substring(0, searchIdx + 1);
								lastLine.set(lastLine.size() - 1, lastSegment);
							}
						}
					}
				}
			} else if ((tailChar >= 'a' && tailChar <= 'z' || tailChar >= 'A' && tailChar <= 'Z') && lines.size() > 0) {
				// An ASCII letter that starts a line pulls back the letter run that ends the
				// previous segment. For example, "say hel" followed by "l" gives "hell" on the new
				// line and "say " on the previous one.
				List<String> lastLine = lines.get(lines.size() - 1);
				if (lastLine.size() > 0) {
					String lastSegment = lastLine.get(lastLine.size() - 1);
					int searchIdx = lastSegment.length() - 1;
					char tailInSegment = lastSegment.charAt(lastSegment.length() - 1);
					if (tailInSegment >= 'a' && tailInSegment <= 'z' || tailInSegment >= 'A' && tailInSegment <= 'Z') {
						while (searchIdx >= 0) {
							char checkChar = lastSegment.charAt(searchIdx);
							// Every listed char and the space lie outside a-z and A-Z, so the walk
							// stops at the first char that is not an ASCII letter.
							if ("\u201c\u201d\u3002\u3000\uff0c\uff0e%\uff5e\uff40\uff01\uff20\uff03\uffe5\uff05\uff3e\uff06\uff0a\uff08\uff09\uff3f\uff0b\uff1d\uff5b\uff5d\uff5c\uff1a\uff02\uff02\uff1b\uff07\uff0f\uff1c\uff1e\uff1f\uff0f\u300a\u300b\u2500\u2500\u2026\u2026____\u2014\u00b7\ufe4f"
									.contains("" + checkChar) || ' ' == checkChar
									|| (checkChar < 'a' || checkChar > 'z') && (checkChar < 'A' || checkChar > 'Z')) {
								break;
							}

							--searchIdx;
						}

						// A segment made only of letters stays whole rather than being moved.
						if (searchIdx < lastSegment.length() - 1 && searchIdx >= 0) {
							textBuilder.insert(0, lastSegment.substring(searchIdx + 1, lastSegment.length()));
							lastSegment = lastSegment.substring(0, searchIdx + 1);
							lastLine.set(lastLine.size() - 1, lastSegment);
						}
						return carriedWidth;
					}
				}
			}
		}

		return carriedWidth;
	}

	/**
	 * Commits the emoji run before the text run, then empties both buffers; an empty buffer adds
	 * no segment.
	 */
	private static void flushBuffers(List<String> output, StringBuilder textBuilder, StringBuilder emojiBuilder) {
		if (!TextUtils.isEmpty(emojiBuilder.toString())) {
			output.add(emojiBuilder.toString());
			emojiBuilder.delete(0, emojiBuilder.length());
		}

		if (!TextUtils.isEmpty(textBuilder.toString())) {
			output.add(textBuilder.toString());
			textBuilder.delete(0, textBuilder.length());
		}

	}

	/**
	 * True for the space and every printable ASCII char except digits and letters, for the chars
	 * in the listed string, and for one more char compared directly.
	 */
	private static boolean isWrapChar(char ch) {
		return ch >= 32 && ch < 48 || ch > 57 && ch < 65 || ch > 90 && ch < 97 || ch > 122 && ch <= 126 || "\u201c\u201d\u3002\u3000\uff0c\uff0e%\uff5e\uff40\uff01\uff20\uff03\uffe5\uff05\uff3e\uff06\uff0a\uff08\uff09\uff3f\uff0b\uff1d\uff5b\uff5d\uff5c\uff1a\uff02\uff02\uff1b\uff07\uff0f\uff1c\uff1e\uff1f\uff0f\u300a\u300b\u2500\u2500\u2026\u2026____\u2014\u00b7\ufe4f".contains("" + ch) || ch == '\u963f';
	}

	/**
	 * Builds the key from the raw text and stores the lines and per-line baselines only if the key
	 * is absent, so the first result stored for a key is the one kept. The baselines go into the
	 * lineWidths field.
	 */
	private static void storeCache(String key, int maxLines, float fontSize, float maxWidth, List<List<String>> lines, List<Float> height) {
		synchronized (layoutCache) {
			String cacheKey = buildCacheKey(key, maxLines, fontSize, maxWidth);
			if (layoutCache != null && !layoutCache.containsKey(cacheKey)) {
				SplitResult splitResult = new SplitResult();
				splitResult.maxLines = maxLines;
				splitResult.lineWidths.addAll(height);
				splitResult.lines.addAll(lines);
				layoutCache.put(cacheKey, splitResult);
			}
		}

	}

	/**
	 * Lays out only on a cache miss; the caller reads the result later through getCachedLayout
	 * with the same key. fontSp goes into the key unchanged, so a pixel size from layoutTextPx and
	 * an sp size of the same number share a key.
	 */
	public static void layoutString(Context context, Paint paint, String text, float fontSp, float emojiWidthPx, float maxWidthPx, int maxLines, float extraWidth, float topOffset, float threshold, float extraSpace) {
		String cacheKey = buildCacheKey(text, maxLines, fontSp, maxWidthPx);
		SplitResult cachedResult = layoutCache.get(cacheKey);
		if (cachedResult == null || cachedResult.maxLines != maxLines) {
			Spannable spannableText = new SpannableStringBuilder(text);
			layoutSpannable(context, paint, spannableText, fontSp, emojiWidthPx, maxWidthPx, maxLines, extraWidth, topOffset, threshold, extraSpace);
		}
	}

	/**
	 * The paint is sized from sp, while emojiWidthPx and maxWidthPx are taken as pixels.
	 */
	public static void layoutText(Context context, String text, float fontSp, float emojiWidthPx, float maxWidthPx, int maxLines, float extraWidth, float topOffset, float threshold, float extraSpace) {
		Paint paint = createPaint(fontSp);
		layoutString(context, paint, text, fontSp, emojiWidthPx, maxWidthPx, maxLines, extraWidth, topOffset, threshold, extraSpace);
	}

	public static void layoutTextPx(Context context, String text, float textSizePx, float emojiWidthPx, float maxWidthPx, int maxLines, float extraWidth, float topOffset, float threshold, float extraSpace) {
		Paint paint = createPaintPx(textSizePx);
		layoutString(context, paint, text, textSizePx, emojiWidthPx, maxWidthPx, maxLines, extraWidth, topOffset, threshold, extraSpace);
	}

	public static void layoutTextWithPadding(Context context, String text, float fontSp, float maxWidthPx, int maxLines, float extraWidth, float topOffset, float threshold, float extraSpace) {
		// Each emoji counts as the font size in pixels plus 4dp; if 16sp converts to 32px and 4dp
		// to 8px, that is 40px.
		float padding = ScreenUtils.dpToPxFloat(4.0F);
		float emojiWidthPx = ScreenUtils.spToPx(fontSp) + padding;
		layoutText(context, text, fontSp, emojiWidthPx, maxWidthPx, maxLines, extraWidth, topOffset, threshold, extraSpace);
	}

	public static void layoutLines(Context context, List<String> lines, float fontSp, float maxWidthPx, int maxLines) {
		layoutLinesWithSpacing(context, lines, fontSp, maxWidthPx, maxLines, 0F, 0F, 0F, 0F);
	}

	/**
	 * Lays out each string of the list as separate text with one shared paint, skipping strings
	 * already cached. A null or empty list does nothing.
	 */
	public static void layoutLinesWithSpacing(Context context, List<String> lines, float fontSp, float maxWidthPx, int maxLines, float extraWidth, float topOffset, float threshold, float extraSpace) {
		if (lines != null && lines.size() != 0) {
			Paint paint = createPaint(fontSp);
			float emojiWidthPx = ScreenUtils.spToPx(fontSp) + ScreenUtils.dpToPxFloat(4.0F);
			int size = lines.size();

			for (int idx = 0; idx < size; ++idx) {
				String cacheKey = buildCacheKey(lines.get(idx), maxLines, fontSp, maxWidthPx);
				SplitResult cachedResult = layoutCache.get(cacheKey);
				if (cachedResult == null || cachedResult.maxLines != maxLines) {
					Spannable spannableLine = new SpannableStringBuilder(lines.get(idx));
					layoutSpannable(context, paint, spannableLine, fontSp, emojiWidthPx, maxWidthPx, maxLines, extraWidth, topOffset, threshold, extraSpace);
				}
			}

		}
	}
}
