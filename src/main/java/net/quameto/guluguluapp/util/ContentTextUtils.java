package net.quameto.guluguluapp.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.topic.bean.MyImageSize;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

/**
 * String helpers shared by the whole app: separators, resource strings, display length, and the
 * image strings of uploads.
 * <p>
 * An uploaded image is stored as "&lt;path&gt;.&lt;ext&gt;_size&lt;W&gt;x&lt;H&gt;", an image with a
 * thumbnail as "&lt;original&gt;#&lt;thumbnail&gt;", each part with its own size suffix (see
 * common/upload/CallbackHandler). The path is relative to the file server of its group
 * (HttpConfigurationUtil.getFullUrl); local files are absolute paths.
 */
public class ContentTextUtils {

	public static final String HASH = "#";
	public static final String COMMA = ",";
	public static final String COLON = ":";
	public static final String AT_SIGN = "@";
	/** Between the ids of a list sent to the server. */
	public static final String SEPARATOR = ",";
	/** Between the original and the thumbnail of an upload string (used with split). */
	public static final String URL_SEPARATOR = "#";

	private static final String SIZE_SUFFIX = "_size";
	private static final Pattern SIZE_PATTERN = Pattern.compile("_size(\\d+)x(\\d+)");

	/* ---------------- resources ---------------- */

	public static String getStringById(int resId) {
		return YoYoApplication.getInstance().getResources().getString(resId);
	}

	public static String getFormattedString(int resId, Object... args) {
		return String.format(getStringById(resId), args);
	}

	public static String getMemberGradeName(int memberGrade) {
		MemberGrade grade = MemberGrade.MemberGradeEnum(memberGrade);
		return grade == null ? "" : grade.getValueStr();
	}

	/* ---------------- plain text ---------------- */

	/**
	 * Length in half-width units: ASCII counts 1, every other character (Chinese, full-width,
	 * emoji halves) counts 2. Null counts 0.
	 */
	public static int getDisplayLength(CharSequence text) {
		if (text == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/**
	 * The part before (before = true) or after the last occurrence of the separator, e.g.
	 * "alice@host" gives "alice". Without the separator the text is returned as it is.
	 */
	public static String substringByLast(String text, String separator, boolean before) {
		if (text == null || separator == null) {
			return text;
		}
		int index = text.lastIndexOf(separator);
		if (index < 0) {
			return text;
		}
		return before ? text.substring(0, index) : text.substring(index + separator.length());
	}

	/**
	 * Replaces the characters that have a meaning in HTML/XML with their entities.
	 */
	public static String escapeHtmlEntities(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				builder.append("&amp;");
				break;
			case '<':
				builder.append("&lt;");
				break;
			case '>':
				builder.append("&gt;");
				break;
			case '"':
				builder.append("&quot;");
				break;
			case '\'':
				builder.append("&#39;");
				break;
			default:
				builder.append(c);
			}
		}
		return builder.toString();
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	/* ---------------- spans ---------------- */

	/**
	 * Colours [start, end) of the text with a colour like "#f98a44"; a range outside the text, or
	 * no colour, is ignored.
	 */
	public static void applyColorSpan(Spannable spannable, String text, String color, int start, int end) {
		if (spannable == null || TextUtils.isEmpty(color) || start < 0 || end > spannable.length() || start >= end) {
			return;
		}
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void setTextColor(Spannable spannable, String text, String color, int start, int end) {
		applyColorSpan(spannable, text, color, start, end);
	}

	/**
	 * Puts a clickable (or any other) span on [start, end); a range outside the text is ignored.
	 */
	public static void applyLinkSpan(Spannable spannable, Object span, String text, int start, int end) {
		if (spannable == null || span == null || start < 0 || end > spannable.length() || start >= end) {
			return;
		}
		spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/* ---------------- circle manage menus ---------------- */

	/**
	 * Refills texts with the menu label of each operation code, in the same order, so labels and
	 * codes can be given to a menu side by side. Unknown codes get an empty label.
	 */
	public static void convertCodesToTexts(List<String> texts, List<Integer> codes) {
		if (texts == null) {
			return;
		}
		texts.clear();
		if (codes == null) {
			return;
		}
		for (Integer code : codes) {
			texts.add(code == null ? "" : getOperationText(code));
		}
	}

	private static String getOperationText(int code) {
		switch (code) {
		case 1:
			return "退休";
		case 2:
			return "设为小当家";
		case 4:
			return "取消禁言";
		case 5:
			return "禁言";
		case 6:
			return "撤销小当家";
		case 7:
			return "踢出";
		case 8:
			return "同意";
		case 9:
			return "拒绝";
		case 17:
		case 21:
			return "加精";
		case 18:
		case 22:
			return "取消加精";
		case 19:
		case 23:
			return "置顶";
		case 20:
		case 24:
			return "取消置顶";
		case 25:
		case 26:
		case 27:
			return "删除";
		case 30:
			return "举报";
		case 35:
			return "终止";
		case 41:
			return "辞职";
		case 42:
			return "移除";
		default:
			return "";
		}
	}

	/**
	 * What a manager may do with a post or comment of a circle: delete it (deleteCode, 26 for a
	 * post, 27 for a comment) and, when its author is a member, silence (5) or unsilence (4) them
	 * in a public circle or remove them (7) from a private one.
	 */
	public static void fillCirclePermissions(List<Integer> operations, int circleType, int isMember, int isSilenced,
			int deleteCode) {
		if (operations == null) {
			return;
		}
		operations.clear();
		operations.add(deleteCode);
		if (isMember == 1) {
			addMemberOperations(operations, circleType, isSilenced);
		}
	}

	/**
	 * What a manager may do with a reported post: delete it (25) and, unless the current user
	 * wrote it, silence (5) or unsilence (4) the author in a public circle or remove them (7) from
	 * a private one.
	 */
	public static void fillCircleCategoryPermissions(List<Integer> operations, int circleType, int isSilenced,
			int isModified, int isCreator) {
		if (operations == null) {
			return;
		}
		operations.clear();
		operations.add(25);
		if (isCreator != 1) {
			addMemberOperations(operations, circleType, isSilenced);
		}
	}

	private static void addMemberOperations(List<Integer> operations, int circleType, int isSilenced) {
		if (circleType == CircleType.PRIVATE.value) {
			operations.add(7);
		} else {
			operations.add(isSilenced == 1 ? 4 : 5);
		}
	}

	/* ---------------- image strings ---------------- */

	/**
	 * True for an absolute path on the device ("/sdcard/..."); server paths are relative.
	 */
	public static boolean isAbsoluteLocalPath(String path) {
		return !TextUtils.isEmpty(path) && path.startsWith(File.separator);
	}

	public static boolean isEmptyOrLocalPath(String path) {
		return TextUtils.isEmpty(path) || isAbsoluteLocalPath(path);
	}

	/**
	 * Removes every "_size&lt;W&gt;x&lt;H&gt;" suffix, e.g. "a.jpg_size80x60" gives "a.jpg".
	 */
	public static String stripSizeSuffix(String url) {
		if (url == null) {
			return null;
		}
		return SIZE_PATTERN.matcher(url).replaceAll("");
	}

	/**
	 * The part of an "original#thumbnail" string: the original for original = true, the
	 * thumbnail otherwise. A string with one part gives that part.
	 */
	static String pickPart(String url, boolean original) {
		if (url == null || !url.contains(URL_SEPARATOR)) {
			return url;
		}
		String[] parts = url.split(URL_SEPARATOR);
		String first = null;
		String last = null;
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				if (first == null) {
					first = part;
				}
				last = part;
			}
		}
		if (first == null) {
			return "";
		}
		return original ? first : last;
	}

	/**
	 * The address an image string is loaded from: type 1 takes the original, type 0 the thumbnail;
	 * the size suffix is removed and a server path gets the address of its file server. Local
	 * paths and full urls stay as they are, so resolving twice gives the same result.
	 */
	public static String resolveImageUrl(String url, int type) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		String part = stripSizeSuffix(pickPart(url, type == 1)).trim();
		if (part.length() == 0 || isAbsoluteLocalPath(part) || part.contains("://")) {
			return part;
		}
		return HttpConfigurationUtil.getFullUrl(part);
	}

	/**
	 * Key of an image decoded at a given size in the app's bitmap cache: the resolved address
	 * (original = true takes the original) plus "_size&lt;W&gt;x&lt;H&gt;". MultimediaUtil caches
	 * what it loads under this key.
	 */
	public static String getSizedImageName(String url, boolean original, int width, int height) {
		return resolveImageUrl(url, original ? 1 : 0) + SIZE_SUFFIX + width + "x" + height;
	}

	/**
	 * Cache key of the thumbnail shown at the given size; the same key as getSizedImageName.
	 */
	public static String getThumbnailUrl(String url, boolean original, int width, int height) {
		return getSizedImageName(url, original, width, height);
	}

	public static boolean isGifUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String path = stripSizeSuffix(url).toLowerCase();
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.endsWith(".gif");
	}

	/**
	 * The size written in an image string (original or thumbnail part), or null when it has none.
	 */
	public static ImageSize parseImageSize(String url, boolean original) {
		int[] size = readSize(pickPart(url, original));
		if (size == null) {
			// a string with two parts may carry the size on the other part only
			size = readSize(pickPart(url, !original));
		}
		return size == null ? null : new ImageSize(size[0], size[1]);
	}

	/**
	 * The size written in one image string, or null when it has none.
	 */
	public static MyImageSize getImageSize(String url) {
		int[] size = readSize(url);
		return size == null ? null : new MyImageSize(size[0], size[1]);
	}

	/**
	 * The pixel size of a local picture, read without decoding it; null when it cannot be read.
	 */
	public static ImageSize getLocalImageSize(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		return new ImageSize(options.outWidth, options.outHeight);
	}

	/**
	 * The size a single picture of a post is shown at, from the size in its image string. Without
	 * a size a square of image_midle_size is used.
	 */
	public static MyImageSize getImageSizeForDisplay(Context context, String url, boolean original) {
		ImageSize size = parseImageSize(url, original);
		float unit = context.getResources().getDimension(R.dimen.image_midle_size);
		if (size == null) {
			return new MyImageSize(unit, unit);
		}
		float[] display = fitDisplaySize(size.getWidth(), size.getHeight(), unit);
		MyImageSize result = new MyImageSize(display[0], display[1]);
		result.srcWidth = display[2];
		result.srcHeight = display[3];
		return result;
	}

	/**
	 * Scales a picture for a single-image grid: a picture wider than two grid units (two
	 * image_midle_size) is narrowed to that width, a picture smaller than one unit on both sides
	 * is enlarged until its longer side is one unit; the ratio is kept. The shown height is cut at
	 * two units. Returns {width, height, scaled width, scaled height}.
	 */
	static float[] fitDisplaySize(float width, float height, float unit) {
		float max = unit * 2;
		float scale = 1;
		if (width > max) {
			scale = max / width;
		} else if (width < unit && height < unit) {
			scale = unit / Math.max(width, height);
		}
		float scaledWidth = width * scale;
		float scaledHeight = height * scale;
		return new float[] { scaledWidth, Math.min(scaledHeight, max), scaledWidth, scaledHeight };
	}

	private static int[] readSize(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Matcher matcher = SIZE_PATTERN.matcher(url);
		int[] size = null;
		while (matcher.find()) {
			try {
				size = new int[] { Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) };
			} catch (NumberFormatException e) {
				size = null;
			}
		}
		if (size == null || size[0] <= 0 || size[1] <= 0) {
			return null;
		}
		return size;
	}
}
