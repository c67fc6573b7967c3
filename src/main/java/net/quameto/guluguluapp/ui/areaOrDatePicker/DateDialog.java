/*
 * Bottom-sheet date and time picker built from five cyclic wheels for year, month, day, hour and
 * minute. setDate loads a date into the fields and wheels. The shared DateChangeListener and
 * DateScrollListener keep those fields in step with user scrolling and enforce the optional
 * millisecond range, and the title shows the selection in the layout chosen by setType. In
 * showToday mode the years end at the current year, the month wheel stops at the current month
 * within that year, and the day wheel stops at today within that month.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.DayWeekWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelAdapter;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.ArrowWheelView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class DateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Default year range for the year wheel when showToday is off.
     */
    private static int MIN_YEAR = 1900;
    private static int MAX_YEAR = 2100;
    private String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private Button cancelButton;
    private Button okButton;
    private View dividerView;
    ArrowWheelView yearWheel;
    ArrowWheelView monthWheel;
    ArrowWheelView dayWheel;
    ArrowWheelView hourWheel;
    ArrowWheelView minuteWheel;
    private TextView titleView;
    private View dateLayout;
    private View timeLayout;
    private View yearDivider;

    /**
     * Committed selection written by setDate and DateChangeListener: month is 0-based like
     * Calendar.MONTH and day is 1-based. DateScrollListener rolls wheels back to these values to
     * undo out-of-range scrolls.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    boolean isCurrentYear;
    /**
     * Position of year on the year wheel, kept equal to year minus startYear by setDate and
     * DateChangeListener.
     */
    int yearIndex;

    private DateDialogType type;
    int startYear = MIN_YEAR;
    private int endYear = MAX_YEAR;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Calendar calendar;
    /**
     * Optional bounds in epoch milliseconds; 0 disables that side.
     */
    long minTime;
    long maxTime;

    DecimalFormat twoDigitFormat = new DecimalFormat("00");

    boolean showToday;

    /**
     * Delivers the delayed month trim that setDate posts in showToday mode.
     */
    Handler handler = new Handler();
    Runnable monthUpdater = new MonthDelayRunnable(this);

    private OnWheelChangedListener changeListener = new DateChangeListener(this);
    /**
     * Today's date, captured only in showToday mode, with currentMonth 1-based; otherwise all
     * three stay 0.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    OnWheelScrollListener scrollListener = new DateScrollListener(this);


    public DateDialog(Context context) {
        this(context, false);
    }

    public DateDialog(Context context, boolean showToday) {
        this(context, showToday, 0);
    }

    public DateDialog(Context context, boolean showToday, long defaultTime) {
        super(context);
        this.showToday = showToday;

        // Limits the year wheel to currentYear minus 100 through currentYear, 101 entries.
        if (showToday) {
            this.calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            endYear = currentYear;
            startYear = endYear - 100;
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        }


        // Content is set first because init looks up the wheels in this layout.
        setContentView(R.layout.date_dialog_view_yoyo);
        applyWindowLayout();
        // A defaultTime of 0 selects the current time.
        if (defaultTime == 0) {
            init(context, new Date());
        } else {
            init(context, new Date(defaultTime));
        }
        // setDate inside init already called updateTitle, but type was still null then, so no
        // branch matched; this call sets the first title in Date format.
        updateTitle();


    }


    private void initViews(Context context) {

        titleView = (TextView) findViewById(R.id.date_dialog_title_tv);
        dateLayout = findViewById(R.id.date_dialog_date_layout);
        timeLayout = findViewById(R.id.date_dialog_time_layout);


        yearWheel = (ArrowWheelView) findViewById(R.id.date_dialog_year);
        yearDivider = findViewById(R.id.date_dialog_year_divider);
        yearWheel.setWheelViewWidth(ScreenUtils.dpToPx(80.0F));

        monthWheel = (ArrowWheelView) findViewById(R.id.date_dialog_month);
        monthWheel.setWheelViewWidth(ScreenUtils.dpToPx(60.0F));

        dayWheel = (ArrowWheelView) findViewById(R.id.date_dialog_day);
        dayWheel.setWheelViewWidth(ScreenUtils.dpToPx(60.0F));

        hourWheel = (ArrowWheelView) findViewById(R.id.date_dialog_hour);
        minuteWheel = (ArrowWheelView) findViewById(R.id.date_dialog_minute);
        dividerView = findViewById(R.id.date_dialog_divider);

        cancelButton = (Button) findViewById(R.id.date_dialog_cancal_btn);
        okButton = (Button) findViewById(R.id.date_dialog_ok_btn);

    }

    /**
     * Views must exist before setDate fills them, and setType then hides the time wheels.
     */
    private void init(Context context, Date date) {
        initViews(context);
        setDate(date);
        setType(DateDialogType.Date);
        setCanceledOnTouchOutside(true);

    }

    /**
     * Every wheel is made cyclic, which is what lets the month wheel wrap between December and
     * January.
     */
    void setupWheel(ArrowWheelView wheelView, WheelAdapter adapter, String label, int currentItem) {
        wheelView.setAdapter(adapter);
        wheelView.setCyclic(true);
        wheelView.setLabel(label);
        wheelView.setCurrentItem(currentItem);
    }

    /**
     * 注册控件回调事件
     */
    private void setupListeners(boolean isRemove) {

        // isRemove true detaches the shared listeners from all five wheels, and false attaches
        // them; the buttons are bound either way.
        bindChangeListeners(isRemove, yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel);
        bindScrollListeners(isRemove, yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void bindChangeListeners(boolean isRemove, ArrowWheelView... wheelViews) {
        if (wheelViews != null) {
            for (int i = 0; i < wheelViews.length; i++) {
                if (isRemove) {
                    wheelViews[i].removeWheelChangedListener(changeListener);
                } else {
                    wheelViews[i].setWheelChangedListenter(changeListener);
                }
            }
        }
    }

    private void bindScrollListeners(boolean isRemove, ArrowWheelView... wheelViews) {
        if (wheelViews != null) {
            for (int i = 0; i < wheelViews.length; i++) {
                if (isRemove) {
                    wheelViews[i].removeWheelScrollListener(scrollListener);
                } else {
                    wheelViews[i].addWheelScrollListener(scrollListener);
                }
            }
        }
    }

    /**
     * 更新标题
     */
    final void updateTitle() {
        // Rebuilds the selected day in calendar to find its weekday: set the first of the month,
        // then roll by day minus 1, e.g. day 15 rolls 14 days to the 15th.
        if (type == DateDialogType.All) {// 日期+时间
            calendar.set(year, month, 1);
            calendar.roll(Calendar.DAY_OF_YEAR, day - 1);
            setTitle(getSelectedDate() + " " + getWeekName(calendar.getTimeInMillis()) // 星期
                    + " " + getSelectedTime());// 时间

        } else if (type == DateDialogType.Date) {// 日期
            setTitle(getSelectedDate());

        } else if (type == DateDialogType.Time) {// 时间
            setTitle(getSelectedTime());
        }
    }

    /**
     * 获取设定的日期时间，返回格式为yyyy-MM-dd HH:mm
     */
    public String getSelectedDateTime() {
        // 取日期 yyyy-MM-dd
        String selectedDate = getSelectedDate();
        // 取时间 HH:mm
        String selectedTime = twoDigitFormat.format(hourWheel.getCurrentItem()) + ":";
        selectedTime += twoDigitFormat.format(minuteWheel.getCurrentItem());

        // getSelectedDate already ends in a space, so the joined string holds two spaces before
        // HH:mm; the value comes from the wheels, not the fields.
        return selectedDate + " " + selectedTime;
    }

    public void setDateMillis(long defaultTime) {
        setDate(new Date(defaultTime));
    }

    /**
     * 设置时间值域
     */
    public void setTimeRange(long minTime, long maxTime) {
        // Takes effect from the next wheel change; the current selection is not checked here.
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public void setDateString(String defaultDate) {
        Date date = null;
        // Falls back to now when the text is empty, has no dash or splits into fewer than three
        // parts; a parse failure leaves date null, which setDate also treats as now.
        if ((TextUtils.isEmpty(defaultDate)) || (!defaultDate.contains("-")) || (defaultDate.split("-").length < 3)) {
            date = new Date(System.currentTimeMillis());
        } else {
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = dateFormater.parse(defaultDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        setDate(date);
    }

    /**
     * 设置初始日期
     */
    public void setDate(Date date) {
        // Listeners come off first so the programmatic wheel changes below are not handled by
        // DateChangeListener or DateScrollListener; they go back on at the end.
        setupListeners(true);
        // A fresh calendar starts at the current time, so a null date selects now.
        calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // e.g. year 1990 with startYear 1900 gives index 90.
        yearIndex = year - startYear;

        setupWheel(yearWheel, new NumericWheelAdapter(startYear, endYear, "%02d"), "年", yearIndex);
        setupWheel(monthWheel, new NumericWheelAdapter(1, 12, "%02d"), "月", month);
        // Without showToday, currentYear is 0, so this is false.
        isCurrentYear = year == currentYear;
        if (showToday && isCurrentYear) {
            //如果是当年，在最大时间进行截取
            setupWheel(dayWheel, month == currentMonth - 1 ? new DayWeekWheelAdapter(year, month, "%02d", currentDay)
                    : new DayWeekWheelAdapter(year, month, "%02d"), "日", day - 1);
            // After 200 ms MonthDelayRunnable swaps the 12-month adapter for one ending at the
            // current month.
            handler.postDelayed(monthUpdater, 200);
        } else {
            //普通设置
            setupWheel(dayWheel, new DayWeekWheelAdapter(year, month, "%02d"), "日", day - 1);
        }

        setupWheel(hourWheel, new NumericWheelAdapter(0, 23, "%02d"), null, hour);
        setupWheel(minuteWheel, new NumericWheelAdapter(0, 59, "%02d"), null, minute);
        setupListeners(false);
        updateTitle();
    }

    /**
     * 切换日期选择器样式
     */
    public void setType(DateDialogType type) {
        this.type = type;

        // All hides the year wheel and shows both date and time; Date shows year, month and day
        // only; Time hides the date block and leaves the year wheel's visibility as it was.
        if (type == DateDialogType.All) {
            yearWheel.setVisibility(View.GONE);
            yearDivider.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        } else if (type == DateDialogType.Date) {
            yearWheel.setVisibility(View.VISIBLE);
            yearDivider.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else if (type == DateDialogType.Time) {
            dateLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取设定的时间，返回格式为HH:mm
     */
    public String getSelectedTime() {
        String selectedTime = twoDigitFormat.format(hourWheel.getCurrentItem()) + ":";
        selectedTime += twoDigitFormat.format(minuteWheel.getCurrentItem());

        return selectedTime;
    }


    public String getWeekName(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 to 6 matches weekNames,
        // which starts with Sunday.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weekNames[index];
    }

    /**
     * 设置默认时分，格式为HH:mm
     */
    public void setTime(String defaultTime) {
        // Expects HH:mm. A null string, a missing colon or a non-number is swallowed silently, and
        // hour may already be applied when the minute part fails.
        try {
            String[] times = defaultTime.split(":");
            hour = Integer.parseInt(times[0]);
            setupWheel(hourWheel, new NumericWheelAdapter(0, 23, "%02d"), null, hour);

            minute = Integer.parseInt(times[1]);
            setupWheel(minuteWheel, new NumericWheelAdapter(0, 59, "%02d"), null, minute);

            setTitle(defaultTime);
        } catch (Exception e) {
        }
    }


    public String getSelectedDate() {
        // The two ints add before the string joins, left to right, e.g. item 124 plus startYear
        // 1900 yields 2024 followed by a dash.
        String selectedDate = yearWheel.getCurrentItem() + startYear + "-"; // 年
        // monthWheel.getCurrentItem() 范围0-11
        selectedDate += twoDigitFormat.format(monthWheel.getCurrentItem() + 1) + "-"; // 月
        selectedDate += twoDigitFormat.format(dayWheel.getCurrentItem() + 1) + " "; // 日
        return selectedDate;
    }

    public long getSelectedMillis() {
        String date = getSelectedDateTime();
        long time = 0;
        try {
            // Returns 0 when parsing fails, which the listeners treat as inside the range.
            time = dateFormat.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    @Override
    public void onClick(View v) {
        // Cancel runs the negative listener and then dismisses; OK runs the positive listener but
        // leaves the dialog open, so that listener must dismiss it if needed.
        switch (v.getId()) {
            case R.id.date_dialog_cancal_btn:
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.date_dialog_ok_btn:
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                break;
        }

    }

    /**
     * Titles go to the layout's title TextView, not the window title, so initViews must have run
     * first.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 这个类用于描述日期对话框的类型。<br/>
     *1、显示月日和时分。
     *2、只显示完整的年月日。
     *3、只显示时、分。
     */
    public enum DateDialogType {
        /** 显示月日和时分 */
        All(0),
        /** 只显示年月日 */
        Date(1),
        /** 只显示时、分 */
        Time(2);

        private int value;

        DateDialogType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
