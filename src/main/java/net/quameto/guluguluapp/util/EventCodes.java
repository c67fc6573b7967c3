/*
 * Holds the string codes for usage-statistics events and the entry points that report them. Each
 * field holds a hyphen-separated code, and the field name is that code in camel case; callers pass
 * a field to reportEventCode. reportEvent instead looks up a code by the reporting class's name in
 * classEventCodes, calling init first whenever that map is empty. It then hands the code, the stay
 * time and the event type to sendEvent, where every report ends.
 */
package net.quameto.guluguluapp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Event codes for usage statistics.
 */
public class EventCodes {
	/**
	 * All codes are public static and not final, so any caller can reassign one, and every later
	 * report through that field sends the new value.
	 */
	public static String hyLtA011 = "hy-lt-a011";
	public static String hyKjA010 = "hy-kj-a010";
	public static String wdkjWdkjA010 = "wdkj-wdkj-a010";
	public static String hyTxlA020 = "hy-txl-a020";
	public static String hyTxlA030 = "hy-txl-a030";
	public static String jhyFjdrA010 = "jhy-fjdr-a010";
	public static String hyYfA010 = "hy-yf-a010";
	public static String hyRmA010 = "hy-rm-a010";
	public static String hyYxA010 = "hy-yx-a010";
	public static String wdkjWdxxA060 = "wdkj-wdxx-a060";
	public static String jhyJhyA020 = "jhy-jhy-a020";
	public static String jhyCyjhyA010 = "jhy-cyjhy-a010";
	public static String hyKjA030 = "hy-kj-a030";
	public static String wdkjWdxxA010 = "wdkj-wdxx-a010";
	public static String wdkjWdxxA021 = "wdkj-wdxx-a021";
	public static String hyHyqA051 = "hy-hyq-a051";
	public static String hyLtA047 = "hy-lt-a047";
	public static String wdkjWdxxA023 = "wdkj-wdxx-a023";
	public static String hyKjA031 = "hy-kj-a031";
	public static String wdkjWdxxA030 = "wdkj-wdxx-a030";
	public static String hyKjA032 = "hy-kj-a032";
	public static String wdkjWdxxA070 = "wdkj-wdxx-a070";
	public static String hyKjA033 = "hy-kj-a033";
	public static String wdkjWdxxA080 = "wdkj-wdxx-a080";
	public static String hyKjA034 = "hy-kj-a034";
	public static String wdkjWdxxA090 = "wdkj-wdxx-a090";
	public static String fzgnTpA010 = "fzgn-tp-a010";
	public static String yysdBqzxA040 = "yysd-bqzx-a040";
	public static String yysdHyzxA020 = "yysd-hyzx-a020";
	public static String yysdHyzxA041 = "yysd-hyzx-a041";
	public static String yysdHyzxA042 = "yysd-hyzx-a042";
	public static String yysdTqzxA030 = "yysd-tqzx-a030";
	public static String szGyA040 = "sz-gy-a040";
	public static String xzsJfzxA020 = "xzs-jfzx-a020";
	public static String xzsJfzxA050 = "xzs-jfzx-a050";
	public static String xzsJfzxA060 = "xzs-jfzx-a060";
	public static String xzsJfzxA070 = "xzs-jfzx-a070";
	public static String xzsJfzxA080 = "xzs-jfzx-a080";
	public static String xzsXfcxA010 = "xzs-xfcx-a010";
	public static String szZhA020 = "sz-zh-a020";
	/**
	 * Many tails repeat under both the gzq and srq prefixes, for example gzqHdA010 and srqHdA010,
	 * so the prefix alone separates the two in reports.
	 */
	public static String gzqHdA010 = "gzq-hd-a010";
	public static String gzqHdA011 = "gzq-hd-a011";
	public static String gzqHdA012 = "gzq-hd-a012";
	public static String gzqHdA020 = "gzq-hd-a020";
	public static String srqHdA030 = "srq-hd-a030";
	public static String gzqHdA040 = "gzq-hd-a040";
	public static String gzqHdA022 = "gzq-hd-a022";
	public static String gzqHdA035 = "gzq-hd-a035";
	public static String gzqHdA041 = "gzq-hd-a041";
	/**
	 * gzqHgA042 and srqHgA042 carry the hg segment, not hd, so they are codes distinct from the hd
	 * ones declared beside them.
	 */
	public static String gzqHgA042 = "gzq-hg-a042";
	public static String gzqZzhdA010 = "gzq-zzhd-a010";
	public static String gzqZzhdA020 = "gzq-zzhd-a020";
	public static String gzqZzhdA030 = "gzq-zzhd-a030";
	public static String gzqZzhdA011 = "gzq-zzhd-a011";
	public static String gzqZzhdA013 = "gzq-zzhd-a013";
	public static String gzqZzhdA014 = "gzq-zzhd-a014";
	public static String gzqZzhdA015 = "gzq-zzhd-a015";
	public static String gzqGlqzA023 = "gzq-glqz-a023";
	public static String gzqZzhdA016 = "gzq-zzhd-a016";
	/**
	 * srqZzhdA0312 holds the same string as srqZzhdA031, and srqZzhdA0322 the same as srqZzhdA032,
	 * so reports through either field of a pair cannot be told apart once sent.
	 */
	public static String srqZzhdA0312 = "srq-zzhd-a031";
	public static String srqZzhdA0322 = "srq-zzhd-a032";
	public static String srqHdA010 = "srq-hd-a010";
	public static String srqHdA012 = "srq-hd-a012";
	public static String srqHdA011 = "srq-hd-a011";
	public static String srqHdA020 = "srq-hd-a020";
	/**
	 * gzqHdA030 is declared among the srq codes; declaration order has no effect, because only the
	 * value is reported.
	 */
	public static String gzqHdA030 = "gzq-hd-a030";
	public static String srqHdA040 = "srq-hd-a040";
	public static String srqHdA022 = "srq-hd-a022";
	public static String srqHdA035 = "srq-hd-a035";
	public static String srqHdA041 = "srq-hd-a041";
	public static String srqHgA042 = "srq-hg-a042";
	public static String srqZzhdA010 = "srq-zzhd-a010";
	public static String srqZzhdA020 = "srq-zzhd-a020";
	public static String srqZzhdA030 = "srq-zzhd-a030";
	public static String srqZzhdA011 = "srq-zzhd-a011";
	public static String srqZzhdA013 = "srq-zzhd-a013";
	public static String srqZzhdA014 = "srq-zzhd-a014";
	public static String srqZzhdA015 = "srq-zzhd-a015";
	public static String srqGlqzA023 = "srq-glqz-a023";
	public static String srqZzhdA016 = "srq-zzhd-a016";
	public static String srqZzhdA031 = "srq-zzhd-a031";
	public static String srqZzhdA032 = "srq-zzhd-a032";
	public static String zclCjqzA020 = "zcl-cjqz-a020";
	public static String zclCjqzA021 = "zcl-cjqz-a021";
	public static String zclCjqzA030 = "zcl-cjqz-a030";
	public static String zclCjqzA031 = "zcl-cjqz-a031";
	public static String zclCjqzA032 = "zcl-cjqz-a032";
	public static String zclCjqzA040 = "zcl-cjqz-a040";
	public static String zclZclA010 = "zcl-zcl-a010";
	public static String zclGlqzA010 = "zcl-glqz-a010";
	public static String gzqSyA010 = "gzq-sy-a010";
	public static String gzqQzA020 = "gzq-qz-a020";
	public static String gzqQzA030 = "gzq-qz-a030";
	public static String gzqQzA040 = "gzq-qz-a040";
	public static String gzqQzA041 = "gzq-qz-a041";
	public static String gzqQzA042 = "gzq-qz-a042";
	public static String gzqQzA043 = "gzq-qz-a043";
	public static String gzqQzA044 = "gzq-qz-a044";
	public static String gzqQzA045 = "gzq-qz-a045";
	public static String gzqQzA046 = "gzq-qz-a046";
	public static String gzqHtA020 = "gzq-ht-a020";
	public static String gzqZmqzA010 = "gzq-zmqz-a010";
	public static String srqSyA010 = "srq-sy-a010";
	public static String srqQzA020 = "srq-qz-a020";
	public static String srqQzA030 = "srq-qz-a030";
	public static String srqQzA040 = "srq-qz-a040";
	public static String srqQzA041 = "srq-qz-a041";
	public static String srqQzA042 = "srq-qz-a042";
	public static String srqQzA043 = "srq-qz-a043";
	public static String srqQzA044 = "srq-qz-a044";
	public static String srqQzA045 = "srq-qz-a045";
	public static String srqQzA046 = "srq-qz-a046";
	public static String srqHtA020 = "srq-ht-a020";
	public static String gzqFbhtA010 = "gzq-fbht-a010";
	public static String srqFbhtA010 = "srq-fbht-a010";
	public static String gzqHtA040 = "gzq-ht-a040";
	public static String srqHtA040 = "srq-ht-a040";
	public static String gzqHdA031 = "gzq-hd-a031";
	public static String srqHdA031 = "srq-hd-a031";
	public static String hyHyqA020 = "hy-hyq-a020";
	public static String wdkjWdkjA020 = "wdkj-wdkj-a020";
	public static String gzqHtA030 = "gzq-ht-a030";
	public static String srqHtA030 = "srq-ht-a030";
	public static String gzqHdA032 = "gzq-hd-a032";
	public static String srqHdA032 = "srq-hd-a032";
	public static String hyHyqA030 = "hy-hyq-a030";
	public static String hyKjA020 = "hy-kj-a020";
	public static String gzqHtA021 = "gzq-ht-a021";
	public static String gzqHtA031 = "gzq-ht-a031";
	public static String gzqHtA032 = "gzq-ht-a032";
	public static String srqHtA021 = "srq-ht-a021";
	public static String srqHtA031 = "srq-ht-a031";
	public static String srqHtA032 = "srq-ht-a032";
	public static String gzqHdA033 = "gzq-hd-a033";
	public static String gzqHdA034 = "gzq-hd-a034";
	/**
	 * The value starts with srqq, one letter more than the other srq codes, and the field name
	 * keeps that extra q.
	 */
	public static String srqqHdA033 = "srqq-hd-a033";
	public static String srqHdA034 = "srq-hd-a034";
	public static String hyHyqA031 = "hy-hyq-a031";
	public static String hyHyqA032 = "hy-hyq-a032";
	public static String hyKjA021 = "hy-kj-a021";
	public static String hyKjA022 = "hy-kj-a022";
	public static String fzgnTpgnA010 = "fzgn-tpgn-a010";
	public static String gzqGlqzA010 = "gzq-glqz-a010";
	public static String gzqGlqzA020 = "gzq-glqz-a020";
	public static String gzqGlqzA021 = "gzq-glqz-a021";
	public static String gzqGlqzA022 = "gzq-glqz-a022";
	public static String gzqGlqzA030 = "gzq-glqz-a030";
	public static String gzqGlqzA031 = "gzq-glqz-a031";
	public static String gzqGlqzA040 = "gzq-glqz-a040";
	/**
	 * srqGlqzA041 is declared among the gzq codes, and srqGlqzA0412 repeats its value further
	 * down, so both fields report the same code.
	 */
	public static String srqGlqzA041 = "srq-glqz-a041";
	public static String gzqGlqzA043 = "gzq-glqz-a043";
	public static String gzqGlqzA042 = "gzq-glqz-a042";
	public static String gzqGlqzA050 = "gzq-glqz-a050";
	public static String gzqGlqzA060 = "gzq-glqz-a060";
	public static String gzqGlqzA070 = "gzq-glqz-a070";
	public static String srqGlqzA010 = "srq-glqz-a010";
	public static String srqGlqzA020 = "srq-glqz-a020";
	public static String srqGlqzA021 = "srq-glqz-a021";
	public static String srqGlqzA022 = "srq-glqz-a022";
	public static String srqGlqzA030 = "srq-glqz-a030";
	public static String srqGlqzA031 = "srq-glqz-a031";
	public static String srqGlqzA040 = "srq-glqz-a040";
	/**
	 * Same string as srqGlqzA041; reassigning one of these fields leaves the other unchanged.
	 */
	public static String srqGlqzA0412 = "srq-glqz-a041";
	public static String srqGlqzA043 = "srq-glqz-a043";
	public static String srqGlqzA042 = "srq-glqz-a042";
	public static String srqGlqzA050 = "srq-glqz-a050";
	public static String srqGlqzA060 = "srq-glqz-a060";
	public static String srqGlqzA070 = "srq-glqz-a070";
	public static String gzqZmqzA020 = "gzq-zmqz-a020";
	public static String dqzDqzA020 = "dqz-dqz-a020";
	public static String dqzQzphbA020 = "dqz-qzphb-a020";
	public static String dqzDqzA010 = "dqz-dqz-a010";
	public static String dqzFxqzA010 = "dqz-fxqz-a010";
	public static String dqzHyqzA020 = "dqz-hyqz-a020";
	public static String dqzFxqzA022 = "dqz-fxqz-a022";
	public static String dqzFxqzA023 = "dqz-fxqz-a023";
	public static String dqzFxqzA024 = "dqz-fxqz-a024";
	public static String dqzFxqzA030 = "dqz-fxqz-a030";
	public static String dqzHyqzA010 = "dqz-hyqz-a010";
	public static String dqzFxqzA020 = "dqz-fxqz-a020";
	public static String dqzQzzmA020 = "dqz-qzzm-a020";
	public static String dqzQzzmA010 = "dqz-qzzm-a010";
	public static String dqzQzzmA021 = "dqz-qzzm-a021";
	public static String dqzQzzmA030 = "dqz-qzzm-a030";
	public static String dqzQzzmA031 = "dqz-qzzm-a031";
	public static String dqzQzzmA032 = "dqz-qzzm-a032";
	public static String dqzQzzmA033 = "dqz-qzzm-a033";
	public static String fzgnFxA010 = "fzgn-fx-a010";
	public static String fzgnFxA020 = "fzgn-fx-a020";
	public static String fzgnFxA030 = "fzgn-fx-a030";
	public static String fzgnFxA040 = "fzgn-fx-a040";
	public static String fzgnFxA050 = "fzgn-fx-a050";
	public static String yysdTqzxA020 = "yysd-tqzx-a020";
	public static String yysdTqzxA040 = "yysd-tqzx-a040";
	public static String yysdTqzxA050 = "yysd-tqzx-a050";
	public static String yysdTqzxA060 = "yysd-tqzx-a060";
	/**
	 * The Alt fields repeat the values of gzqSyA010 and srqSyA010 as separate fields, so
	 * reassigning one name does not change its twin.
	 */
	public static String gzqSyA010Alt = "gzq-sy-a010";
	public static String srqSyA010Alt = "srq-sy-a010";

	/**
	 * Maps a fully qualified class name, as returned by Class.getName, to the code that
	 * reportEvent sends for that class; it starts empty and is private, so only code in this class
	 * can fill it.
	 */
	private static Map<String, String> classEventCodes = new HashMap<String, String>();

	public static void init() {

	}

	/**
	 * Reports on behalf of a class; clazz must not be null, because its name is the lookup key,
	 * and staytime is passed through unchanged.
	 */
	public static void reportEvent(Class<?> clazz, YoYoEnum.EventType type, long staytime) {
		// A size of zero is the only trigger for init; once any entry exists, init is not called
		// from here again.
		if (classEventCodes.size() == 0) {
			init();
		}
		// HashMap.get returns null for a class with no entry, and that null is passed on to
		// sendEvent instead of stopping the report.
		String currInputCode = classEventCodes.get(clazz.getName());
		sendEvent(currInputCode, staytime, type);
	}

	/**
	 * Sends an explicit code with the event type fixed to ActUsed and skips the class lookup
	 * entirely.
	 */
	public static void reportEventCode(String eventCode, long staytime) {
		sendEvent(eventCode, staytime, YoYoEnum.EventType.ActUsed);
	}

	// Reporting is currently disabled.
	public static void sendEvent(String eventCode, long staytime, YoYoEnum.EventType type) {
	}
}
