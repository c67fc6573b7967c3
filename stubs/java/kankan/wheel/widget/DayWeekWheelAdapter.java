// Small working replacement for the app's day-of-month wheel adapter
// (kankan.wheel.widget.DayWeekWheelAdapter), written from its callers: the days of one month,
// each formatted with a String.format pattern and followed by its short weekday name; an optional
// last day caps the list (-1 for none).
package kankan.wheel.widget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DayWeekWheelAdapter implements WheelAdapter {
	private final int year;
	private final int month;
	private final String format;
	private final int dayCount;

	/** month is zero-based, as in Calendar. */
	public DayWeekWheelAdapter(int year, int month, String format) {
		this(year, month, format, -1);
	}

	public DayWeekWheelAdapter(int year, int month, String format, int maxDay) {
		this.year = year;
		this.month = month;
		this.format = format;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		this.dayCount = maxDay > 0 ? Math.min(days, maxDay) : days;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= dayCount) {
			return null;
		}
		int day = index + 1;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		String weekday = new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
		String text = format != null ? String.format(format, day) : Integer.toString(day);
		return text + " " + weekday;
	}

	@Override
	public int getItemsCount() {
		return dayCount;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < dayCount; i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
