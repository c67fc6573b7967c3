/*
 * Checks activity start and end times given in milliseconds. Each failed rule shows a toast string
 * resource and returns false; a passing check returns true without showing anything.
 */
package net.quameto.guluguluapp.module.huodong.timecheck;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ToastUtil;

public class TimeRangeChecker {
	/**
	 * Rejects equal times as well, since starttime >= endtime fails; start 1000 and end 1000
	 * returns false.
	 */
	public static boolean isEndAfterStart(long starttime, long endtime) {
		if (starttime >= endtime) {
			ToastUtil.showToast(R.string.huodong_endtime_after_starttime2);
			return false;
		}
		return true;
	}

	/**
	 * A viewType below 2, negatives included, needs a start at least 7200000 ms (2 hours) ahead of
	 * now; exactly 2 needs 1800000 ms (30 minutes); any other value skips the lead check and only
	 * the 100-day limit applies. A start in the past always fails the lead check for viewType 2 or
	 * below.
	 */
	public static boolean isStartTimeValid(long now, long starttime, int viewType) {
		// Logs both times before any check, so each call writes a debug line whatever the outcome.
		DebugLogcat.logDebug(DateUtils.formatDateTimeSeconds(starttime) + "//n" + DateUtils.formatDateTimeSeconds(now));
		// 2 hours / half an hour ahead, in milliseconds
		if (viewType < 2 && starttime - now < 7200000L) {
			ToastUtil.showToast(R.string.huodong_starttime_after_now_2_hour);
		} else if (viewType == 2 && starttime - now < 1800000L) {
			ToastUtil.showToast(R.string.huodong_starttime_after_now_half_hour);
		} else { // 100天之后
			// Integer division drops partial days, so a start 100 days and 23 hours ahead gives
			// 100 and passes, while 101 full days gives 101 and fails.
			int times = (int) ((starttime - now) / 86400000L);
			if (times > 100) {
				ToastUtil.showToast(R.string.huodong_starttime_100);
			} else {
				return true;
			}
		}
		// Reached after any of the three toasts, so every rejection returns false only after a
		// message has been shown.
		return false;
	}

}
