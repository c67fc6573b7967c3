/*
 * Splits a fixed list of emoji into pages of twenty, each page an array of 21 slots whose last
 * slot is a delete key. getPages runs initPages on every call. initPages rebuilds the emoji list
 * from createAllEmojis and refills the rows of the shared static pages array. The outer array is
 * allocated only on the first call, so its length is set by the list size at that time. The emoji
 * appear across the pages in the order createAllEmojis lists them.
 */
package net.quameto.guluguluapp.ui.faceview;

import java.lang.reflect.Array;

public class EmojiPages {
	/**
	 * Outer array of pages, allocated once and then kept; each row is replaced with a new 21-slot
	 * array whenever initPages runs.
	 */
	private static Emoji[][] pages;
	/**
	 * Number of emoji per page; the delete key sits in the extra slot after them, at index 20.
	 */
	private static int pageSize = 20;

	/**
	 * Rebuilds the pages before returning them, so each call creates fresh Emoji objects and fresh
	 * page rows inside the same outer array.
	 */
	public static Emoji[][] getPages() {
		initPages();
		return pages;
	}

	public static void initPages() {
		Emoji[] allEmoji = createAllEmojis();
		if (pages == null) {
			// Page count rounds up so that a partial final page gets its own row: for example 45
			// emoji give ceil(45 / 20.0) = 3 pages.
			int total = (int) Math.ceil((1.0f * allEmoji.length)
					/ pageSize);
			// Reflection creates a total-by-21 two-dimensional array; the loop below swaps in its
			// own new array for each row it reaches.
			pages = (Emoji[][]) Array.newInstance(Emoji.class, new int[] { total, 21 });
		}
		Emoji[] curPage = null;
		for (int i = 0; i < allEmoji.length; i++) {
			// A new page starts at each multiple of twenty: index 40 opens page 2, and indices 40
			// to 59 fill its slots 0 to 19.
			if (i % pageSize == 0) {
				curPage = new Emoji[21];
				// Here i is an exact multiple of pageSize, so rounding up gives exactly i /
				// pageSize as the page index.
				pages[(int) Math.ceil((i * 1.0f) / pageSize)] = curPage;
				// the last slot of every page holds the delete key
				curPage[20] = Emoji
						.fromChar(EmojiConstants.DELETE_CHAR);
			}
			// On the final page, the slots between the last emoji and the delete key stay null.
			curPage[i % pageSize] = allEmoji[i];
		}
	}

	private static Emoji[] createAllEmojis() {
        // A new array is built on each call, in display order; values that fit in one char go
        // through fromChar, larger code points through fromCodePoint.
        final Emoji[] emoji = new Emoji[]{
                Emoji.fromCodePoint(128516), Emoji.fromCodePoint(128522), Emoji.fromCodePoint(128515),
                Emoji.fromCodePoint(128521), Emoji.fromCodePoint(128525), Emoji.fromCodePoint(128536),
                Emoji.fromCodePoint(128538), Emoji.fromCodePoint(128563), Emoji.fromCodePoint(128524),
                Emoji.fromCodePoint(128513), Emoji.fromCodePoint(128540), Emoji.fromCodePoint(128541),
                Emoji.fromCodePoint(128530), Emoji.fromCodePoint(128527), Emoji.fromCodePoint(128531),
                Emoji.fromCodePoint(128532), Emoji.fromCodePoint(128542), Emoji.fromCodePoint(128534),
                Emoji.fromCodePoint(128549), Emoji.fromCodePoint(128560), Emoji.fromCodePoint(128552),
                Emoji.fromCodePoint(128547), Emoji.fromCodePoint(128546), Emoji.fromCodePoint(128557),
                Emoji.fromCodePoint(128514), Emoji.fromCodePoint(128562), Emoji.fromCodePoint(128561),
                Emoji.fromCodePoint(128544), Emoji.fromCodePoint(128545), Emoji.fromCodePoint(128554),
                Emoji.fromCodePoint(128567), Emoji.fromCodePoint(128127), Emoji.fromChar('\u2764'),
                Emoji.fromCodePoint(128148), Emoji.fromCodePoint(128162), Emoji.fromCodePoint(128164),
                Emoji.fromCodePoint(128166), Emoji.fromCodePoint(128168), Emoji.fromCodePoint(128169),
                Emoji.fromCodePoint(128077), Emoji.fromCodePoint(128078), Emoji.fromCodePoint(128076),
                Emoji.fromCodePoint(128074), Emoji.fromChar('\u270a'), Emoji.fromChar('\u270c'),
                Emoji.fromCodePoint(128070), Emoji.fromCodePoint(128071), Emoji.fromCodePoint(128072),
                Emoji.fromCodePoint(128073), Emoji.fromCodePoint(128591), Emoji.fromCodePoint(128079),
                Emoji.fromCodePoint(128170), Emoji.fromCodePoint(128099), Emoji.fromCodePoint(128102),
                Emoji.fromCodePoint(128103), Emoji.fromCodePoint(128105), Emoji.fromCodePoint(128104),
                Emoji.fromCodePoint(128068), Emoji.fromCodePoint(128064), Emoji.fromCodePoint(128066),
                Emoji.fromCodePoint(128067), Emoji.fromChar('\u2600'), Emoji.fromChar('\u2614'),
                Emoji.fromChar('\u2601'), Emoji.fromChar('\u26c4'), Emoji.fromCodePoint(127769),
                Emoji.fromChar('\u2b50'), Emoji.fromChar('\u26a1'), Emoji.fromCodePoint(128045),
                Emoji.fromCodePoint(128046), Emoji.fromCodePoint(128047), Emoji.fromCodePoint(128053),
                Emoji.fromCodePoint(128020), Emoji.fromCodePoint(128055), Emoji.fromCodePoint(128054),
                Emoji.fromCodePoint(128049), Emoji.fromCodePoint(128056), Emoji.fromCodePoint(128040),
                Emoji.fromCodePoint(128027), Emoji.fromCodePoint(128025), Emoji.fromCodePoint(128044),
                Emoji.fromCodePoint(127801), Emoji.fromCodePoint(127803), Emoji.fromCodePoint(127796),
                Emoji.fromCodePoint(127809), Emoji.fromCodePoint(127811), Emoji.fromCodePoint(128124),
                Emoji.fromCodePoint(128125), Emoji.fromCodePoint(128123), Emoji.fromCodePoint(127877),
                Emoji.fromCodePoint(127876), Emoji.fromCodePoint(127873), Emoji.fromCodePoint(128276),
                Emoji.fromCodePoint(127881), Emoji.fromCodePoint(127880), Emoji.fromCodePoint(128191),
                Emoji.fromCodePoint(128247), Emoji.fromCodePoint(128187), Emoji.fromCodePoint(128241),
                Emoji.fromCodePoint(128274), Emoji.fromCodePoint(128273), Emoji.fromCodePoint(128176),
                Emoji.fromCodePoint(128299), Emoji.fromCodePoint(128163), Emoji.fromCodePoint(128137),
                Emoji.fromCodePoint(128138), Emoji.fromCodePoint(126980), Emoji.fromCodePoint(127925),
                Emoji.fromCodePoint(127908), Emoji.fromCodePoint(127928), Emoji.fromChar('\u26bd'),
                Emoji.fromCodePoint(127936), Emoji.fromCodePoint(127934), Emoji.fromCodePoint(127946),
                Emoji.fromCodePoint(127942), Emoji.fromCodePoint(128096), Emoji.fromCodePoint(128087),
                Emoji.fromCodePoint(128082), Emoji.fromCodePoint(128081), Emoji.fromCodePoint(128089),
                Emoji.fromCodePoint(127872), Emoji.fromCodePoint(128132), Emoji.fromCodePoint(128141),
                Emoji.fromCodePoint(128142), Emoji.fromChar('\u2615'), Emoji.fromCodePoint(127866),
                Emoji.fromCodePoint(127834), Emoji.fromCodePoint(127838), Emoji.fromCodePoint(127828),
                Emoji.fromCodePoint(127839), Emoji.fromCodePoint(127843), Emoji.fromCodePoint(127846),
                Emoji.fromCodePoint(127874), Emoji.fromCodePoint(127817), Emoji.fromCodePoint(127818),
                Emoji.fromCodePoint(127822), Emoji.fromCodePoint(127827), Emoji.fromCodePoint(127968),
                Emoji.fromCodePoint(127975), Emoji.fromCodePoint(127973), Emoji.fromChar('\u26ea'),
                Emoji.fromCodePoint(128663), Emoji.fromCodePoint(128690), Emoji.fromCodePoint(128657),
                Emoji.fromCodePoint(128658), Emoji.fromCodePoint(128659), Emoji.fromChar('\u2708'),
                Emoji.fromChar('\u26f5'), Emoji.fromCodePoint(128345), Emoji.fromCodePoint(128701),
                Emoji.fromCodePoint(128697), Emoji.fromCodePoint(128698), Emoji.fromChar('\u26a0'),
                Emoji.fromChar('\u2b55'), Emoji.fromChar('\u274c'), Emoji.fromChar('\u00a9'), Emoji.fromChar('\u00ae'),
                Emoji.fromChar('\u2122')
        };
		return emoji;
	}

}
