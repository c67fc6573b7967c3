/*
 * Undoes out-of-range selections in DateDialog when a wheel stops. It repeats DateChangeListener's
 * range check against the settled wheels, and if the selection lies outside minTime and maxTime,
 * it animates the stopped wheel back to the value last committed in the dialog's fields.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

import android.view.View;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class DateScrollListener implements OnWheelScrollListener {

    final DateDialog dialog;

    DateScrollListener(DateDialog dateDialog) {
        this.dialog = dateDialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        long millis = 0;
        if (dialog.minTime !=0 || dialog.maxTime!= 0) {
            millis = dialog.getSelectedMillis();
        }
        boolean validTime = millis == 0 || ((dialog.minTime == 0 || dialog.minTime <= millis) && (dialog.maxTime == 0 || dialog.maxTime >= millis));

        if (!validTime) {
            if (wheel == dialog.yearWheel.getWheelView()) {
                dialog.yearWheel.setCurrentItemAnimated(dialog.yearIndex, true);
            } else if (wheel == dialog.monthWheel.getWheelView()) {
                // With the year wheel hidden in All mode, a month wrap may already have moved the
                // year wheel in onChanged, so it is reset to yearIndex before the month rolls
                // back.
                if (dialog.yearWheel.getVisibility() == View.GONE) {
                    // 没有显示年，切换月时，需要把年的值设定为当前年
                    dialog.yearWheel.setCurrentItem(dialog.yearIndex);
                }

                dialog.monthWheel.setCurrentItemAnimated(dialog.month, true);
            } else if (wheel == dialog.dayWheel.getWheelView()) {
                // day is 1-based and the wheel index is 0-based.
                dialog.dayWheel.setCurrentItemAnimated(dialog.day - 1, true);
            } else if (wheel == dialog.hourWheel.getWheelView()) {
                dialog.hourWheel.setCurrentItemAnimated(dialog.hour, true);
            } else if (wheel == dialog.minuteWheel.getWheelView()) {
                dialog.minuteWheel.setCurrentItemAnimated(dialog.minute, true);
            }
        }
    }
}
