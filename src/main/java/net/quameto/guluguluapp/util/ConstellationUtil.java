package net.quameto.guluguluapp.util;

import java.util.Calendar;

/**
 * Star sign of a birthday.
 */
public class ConstellationUtil {

	private static final String[] NAMES = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/** First day of the sign that starts in each month (January to December). */
	private static final int[] START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * @param birthday birthday in milliseconds
	 */
	public static String getConstellation(long birthday) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(birthday);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return day < START_DAYS[month] ? NAMES[month] : NAMES[month + 1];
	}
}
