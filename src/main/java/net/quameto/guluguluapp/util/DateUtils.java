/*
 * Date helpers that format epoch milliseconds into fixed patterns, all through formatDate (where 0
 * means now), and parse strings back into milliseconds, returning 0 when parsing fails. Also
 * computes ages and the midnight start of the current week and month. The relative formatters
 * compare the toDateParts of a time with those of the current XMPP time to choose a year, month,
 * day or time-of-day label. Each call creates a new SimpleDateFormat in the default time zone and
 * locale.
 */
package net.quameto.guluguluapp.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 返回年龄
	 * @param birthDate
	 * @return
	 */
	public static int getAge(Date birthDate) {
		Calendar cal = Calendar.getInstance();
		// A birth date in the future gives age 0.
		if (cal.getTime().before(birthDate)) {
			return 0;
		}

		int yearNow = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to compare months 1 to 12.
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(birthDate);

		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth;

		// One year is subtracted when this year's birthday has not come yet, e.g. month 3 day 10
		// now against month 3 day 15 at birth.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}

		return age;
	}

	/**
	 * 将日期转换为long。
	 * @param dataTime ,yyyy-MM-dd HH:mm
	 * @return ,返回解析后的毫秒值，如果无法解析，返回0
	 */
	public static long parseDateTime(String dataTime) {
		long date = 0;
		try {
			SimpleDateFormat df;
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// An unparsable string leaves date at 0; a null string throws inside parse and is
				// caught by the outer handler, also giving 0.
				date = df.parse(dataTime).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 获取当前的日期字符串。
	 * @return ，日期格式为，yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		// 0 makes formatDate use the current time.
		return formatDate(0, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 将时间转换为字符串
	 * @param time
	 * @return ,返回yyyy-MM-dd HH:mm 格式的字符串
	 */
	public static String formatDateTime(long time) {
		return formatDate(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatTime(long time, String formatStr) {
		return formatDate(time, formatStr);
	}

	/**
	 * 判断两个时间是不是同一天
	 * @param date1 年，月，日
	 * @param date2
	 * @return
	 */
	public static boolean isSameDay(int[] date1, int[] date2) {
		// Arrays hold year, month, day in the order toDateParts gives them; null or fewer than
		// three items gives false.
		if (date1 == null || date1.length < 3 || date2 == null
				|| date2.length < 3) {
			return false;
		}

		return date1[0] == date2[0] && date1[1] == date2[1]
				&& date1[2] == date2[2];

	}

	/** 获取当前的时间 */
	public static long getCurrentTimeOfDay() {
		// Round-trips the current clock time through "HH:mm", so the result can be compared with
		// parseTimeOfDay results.
		return parseTimeOfDay(formatDate(0, "HH:mm"));
	}

	/**
	 * 将字符串转换为时间
	 * @param time ,格式为 HH:mm
	 * @return ,返回解析后的毫秒值，如果无法解析，返回0
	 */
	public static long parseTimeOfDay(String time) {
		long date = 0;
		try {
			SimpleDateFormat df;
			df = new SimpleDateFormat("HH:mm");
			try {
				// Only hours and minutes are parsed, so the result is an offset counted from the
				// start of the epoch day in the default time zone.
				date = df.parse(time).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}


	public static String formatDateTimeSeconds(long time) {
		return formatDate(time, "yyyy-MM-dd HH:mm:ss");
	}

	private static String formatDate(long time, String format) {
		Date date;
		// 0 always means now, so a timestamp of exactly 0 cannot be formatted.
		if (time == 0) {
			date = new Date();
		} else {
			date = new Date(time);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * 判断两个时间是不是同一年
	 * @param date1 年，月，日
	 * @param date2
	 * @return
	 */
	public static boolean isSameYear(int[] date1, int[] date2) {
		if (date1 == null || date1.length == 0 || date2 == null
				|| date2.length == 0) {
			return false;
		}
		// Only the first element, the year, is compared.
		return date1[0] == date2[0];
	}

	/*** 获取这个星期的星期一 */
	public static long getMondayOfWeek() {
		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Steps back one day at a time, at most six steps, until the calendar lands on Monday.
		while (dayOfWeek != Calendar.MONDAY) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting as "yyyy-MM-dd" and parsing again drops the time of day, giving local
		// midnight; if parsing fails, the current time is returned.
		String format = sdf.format(calendar.getTime());
		long date;
		try {
			date = sdf.parse(format).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date().getTime();
		}

		return date;
	}

	/**
	 * 将日期转换为long。
	 * @param dataTime ,日期格式为 yyyy-MM-dd,yyyy-MM-dd HH:mm,yyyy-MM-dd
	 *            HH:mm:ss，中的一种
	 * @return ,返回解析后的毫秒值，如果无法解析，返回0
	 */
	public static long parseDate(String dataTime) {
		SimpleDateFormat df;
		long date = 0;
		try {
			// The pattern is chosen from the number of colons in the input; any exception,
			// including a null format, gives 0.
			df = getDateFormat(dataTime);
			date = df.parse(dataTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatDateOnly(long time) {
		return formatDate(time, "yyyy-MM-dd");
	}

	/*** 获取这个月的第一天 */
	public static long getFirstDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		// The actual minimum day of month is 1; midnight is then reached by the same
		// format-and-parse step as getMondayOfWeek.
		calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String format = sdf.format(calendar.getTime());
		long date = 0;
		try {
			date = sdf.parse(format).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date().getTime();
		}

		return date;
	}

	/**
	 * 获取String类型的时间
	 * @param time
	 * @return
	 */
	public static String formatChineseDate(long time) {
		return formatDate(time, "yyyy年MM月dd日");
	}

	/**
	 * 判断时间格式
	 * @param dataTime
	 * @return
	 */
	private static SimpleDateFormat getDateFormat(String dataTime) {
		SimpleDateFormat df = null;
		String[] split = null;
		// Example: one colon splits into 2 parts, so "yyyy-MM-dd HH:mm" is used; no colon gives
		// date-only; four or more parts leave df null.
		if (dataTime.contains(":")) {
			split = dataTime.split(":");
		}
		if (split == null || split.length < 2) {
			df = new SimpleDateFormat("yyyy-MM-dd");
		} else if (split.length == 2) {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		} else if (split.length == 3) {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return df;
	}

	/**
	 * 格式化年月
	 * @param time
	 * @return
	 */
	public static String formatYearMonth(long time) {
		return formatDate(time, "yyyy年MM月");
	}

	/**
	 * 格式化字符串
	 * @param time
	 * @return
	 */
	public static String formatChineseDateTime(long time) {
		return formatDate(time, "yyyy年MM月dd日 HH:mm");
	}

	public static String formatTimeOfDay(long time) {
		return formatDate(time, "HH:mm");
	}

	/**
	 * 字符串格式化月天
	 * @param time
	 * @return
	 */
	public static String formatMonthDayTime(long time) {
		return formatDate(time, "MM-dd HH:mm");
	}

	public static int getAgeFromMillis(long milis) {
		Date d = new Date(milis);
		int age = getAge(d);
		// getAge already returns 0 for future dates; this clamp keeps the result non-negative.
		if (age < 0) {
			age = 0;
		}
		return age;
	}

	/**
	 * @param time
	 * @return ,不同年份的返回值为，yyyy年M月d日 HH:mm <br>
	 *         同年不同月的返回值为，M月d日 HH:mm <br>
	 *         同月中，昨天为 昨天 HH:mm，前天为 前天 HH:mm，其他为 M月d日 HH:mm<br>
	 *         对于当天的时间，则根据小时分别为，<br>
	 *         0-5点为凌晨<br>
	 *         6-8点为早上<br>
	 *         9-11点为上午<br>
	 *         12-13点为中午<br>
	 *         14-17点为下午<br>
	 *         18点为傍晚<br>
	 *         19-22点为晚上<br>
	 *         23点为子夜<br>
	 */
	public static String formatRelativeDateTime(long time) {
		// A time of zero or less gives an empty string.
		if (time <= 0) {
			return "";
		}
		int[] ymdhm = toDateParts(time);
		int[] currentParts = toDateParts(XmppUtils.getCurrentTime());
		// A different year gets the full date with year, and a different month in the same year
		// gets month and day.
		if (currentParts[0] != ymdhm[0]) {
			return formatDate(time, "yyyy年M月d日 HH:mm");
		}
		if (currentParts[1] != ymdhm[1]) {
			return formatDate(time, "M月d日 HH:mm");
		}
		// days is the difference in day of month only, so a later day in the same month gives a
		// negative value and falls to the month-day format.
		int days = currentParts[2] - ymdhm[2];
		String day = "";
		if (days == 0) {
			// Today's times get a period label chosen by the hour, e.g. 07:30 gives "早上 07:30".
			if (ymdhm[3] >= 0 && ymdhm[3] <= 5 && ymdhm[4] <= 59) {
				day = "凌晨 ";
			} else if (ymdhm[3] <= 8 && ymdhm[4] <= 59) {
				day = "早上 ";
			} else if (ymdhm[3] <= 11 && ymdhm[4] <= 59) {
				day = "上午 ";
			} else if (ymdhm[3] <= 13 && ymdhm[4] <= 59) {
				day = "中午 ";
			} else if (ymdhm[3] <= 17 && ymdhm[4] <= 59) {
				day = "下午 ";
			} else if (ymdhm[3] <= 18 && ymdhm[4] <= 59) {
				day = "傍晚 ";
			} else if (ymdhm[3] <= 22 && ymdhm[4] <= 59) {
				day = "晚上 ";
			} else if (ymdhm[3] >= 23 && ymdhm[4] <= 59) {
				day = "子夜 ";
			}
			day += formatTimeOfDay(time);
		} else if (days == 1) {
			day = "昨天 " + formatTimeOfDay(time);
		} else if (days == 2) {
			day = "前天 " + formatTimeOfDay(time);
		} else {
			day = formatDate(time, "M月d日 HH:mm");
		}

		return day;
	}

	/**
	 * 同formatRelativeDateTime，但当天的时间不带时段
	 */
	public static String formatRelativeTime(long time) {
		if (time <= 0) {
			return "";
		}
		int[] ymdhm = toDateParts(time);
		int[] currentParts = toDateParts(XmppUtils.getCurrentTime());
		if (currentParts[0] != ymdhm[0]) {
			return formatDate(time, "yyyy年M月d日 HH:mm");
		}
		if (currentParts[1] != ymdhm[1]) {
			return formatDate(time, "M月d日 HH:mm");
		}
		// Same year and month rules as formatRelativeDateTime; today shows only "HH:mm".
		int days = currentParts[2] - ymdhm[2];
		String day = "";
		if (days == 0) {
			day = formatTimeOfDay(time);
		} else if (days == 1) {
			day = "昨天 " + formatTimeOfDay(time);
		} else if (days == 2) {
			day = "前天 " + formatTimeOfDay(time);
		} else {
			day = formatDate(time, "M月d日 HH:mm");
		}
		return day;
	}

	/** 转为年月日时分的日期 */
	public static int[] toDateParts(long time) {
		// Returns year, month (1 to 12), day, hour (0 to 23) and minute, e.g. 9:05 gives 9 and 5
		// in the last two slots; if a part fails to parse, the rest stay 0.
		int[] ymdhm = new int[5];
		try {
			String format = formatDate(time, "yyyy-M-d-H-m");
			String[] split = format.split("-");
			for (int i = 0; i < split.length; i++) {
				ymdhm[i] = Integer.valueOf(split[i]);
			}
		} catch (Exception e) {
		}
		return ymdhm;
	}

}
