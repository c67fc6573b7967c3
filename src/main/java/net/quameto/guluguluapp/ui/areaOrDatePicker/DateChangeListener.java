/*
 * Reacts to each wheel change in DateDialog. It carries the year across a month wrap and checks
 * the resulting selection against the dialog's optional time range. Only when the selection is
 * inside the range does it commit the new value into the dialog's year, month, day, hour or minute
 * field, rebuild dependent wheels and refresh the title. Rejected values leave those fields
 * untouched, so DateScrollListener can roll the wheel back to them.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

import kankan.wheel.widget.DayWeekWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DateChangeListener implements OnWheelChangedListener {

    final DateDialog dialog;

    DateChangeListener(DateDialog dateDialog) {
        this.dialog = dateDialog;
    }

    /**
     * Rebuilds the day wheel for the committed year and month and keeps the previous day index if
     * it still fits, else the last day; e.g. index 30 with a 28-item adapter becomes 27.
     * dialog.month is 0-based while currentMonth is 1-based, hence the minus one.
     */
    private void updateDayWheel() {
        // 更新天
        int dayItem = dialog.dayWheel.getWheelView().getCurrentItem();
        // A cap of -1 means no day cap, which applies outside the current month in showToday mode.
        DayWeekWheelAdapter dayAdapter = new DayWeekWheelAdapter(dialog.year, dialog.month, "%02d",
                dialog.showToday && dialog.year == dialog.currentYear && dialog.month == dialog.currentMonth - 1 ? dialog.currentDay : -1);
        dialog.setupWheel(dialog.dayWheel, dayAdapter,
                "日", Math.min(dayItem, dayAdapter.getItemsCount() - 1));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == dialog.monthWheel.getWheelView()) {
            // Indices 0 and 11 are January and December; a jump between them on the cyclic wheel
            // means the month wrapped, so the year wheel moves one year back or forward.
            if (oldValue < newValue && oldValue == 0 && newValue == 11) {
                //月份从1滑动到12
                dialog.yearWheel.setCurrentItem(dialog.yearIndex - 1);

            } else if (oldValue > newValue && oldValue == 11 && newValue == 0) {
                //月份从12滑动到1
                dialog.yearWheel.setCurrentItem(dialog.yearIndex + 1);
            }
        }

        // minTime and maxTime of 0 mean no bound; with neither set, millis stays 0 and the change
        // is accepted without parsing.
        long millis = 0;
        if (dialog.minTime !=0 || dialog.maxTime != 0) {
            millis = dialog.getSelectedMillis();
        }

        boolean validTime = millis == 0 || ((dialog.minTime == 0 || dialog.minTime <= millis) && (dialog.maxTime == 0 || dialog.maxTime >= millis));

        if (validTime) {
            if (wheel == dialog.yearWheel.getWheelView()) {
                dialog.yearIndex = newValue;
                dialog.year = dialog.startYear + newValue;

                // The month wheel is rebuilt only when crossing into or out of the current year,
                // tracked by isCurrentYear: inside that year it holds 1 to currentMonth, outside
                // it 1 to 12.
                if (dialog.showToday) {
                    if (dialog.year == dialog.currentYear && dialog.isCurrentYear == false) {
                        //进出当年
                        dialog.isCurrentYear = true;
                        dialog.setupWheel(dialog.monthWheel, new NumericWheelAdapter(1, dialog.currentMonth, "%02d"), "月", dialog.month);
                    } else if (dialog.isCurrentYear) {
                        dialog.isCurrentYear = false;
                        dialog.setupWheel(dialog.monthWheel, new NumericWheelAdapter(1, 12, "%02d"), "月", dialog.month);
                    }
                }
                updateDayWheel();
            } else if (wheel == dialog.monthWheel.getWheelView()) {
                dialog.month = newValue;
                updateDayWheel();
            } else if (wheel == dialog.dayWheel.getWheelView()) {
                // The day wheel index is 0-based, while day is 1-based.
                dialog.day = newValue + 1;
            } else if (wheel == dialog.hourWheel.getWheelView()) {
                dialog.hour = newValue;
            } else if (wheel == dialog.minuteWheel.getWheelView()) {
                dialog.minute = newValue;
            }
            dialog.updateTitle();
        }
    }
}
