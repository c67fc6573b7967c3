/*
 * Delayed task posted by DateDialog.setDate in showToday mode that limits the month wheel to
 * months 1 through the current month, keeping the committed month index.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

import kankan.wheel.widget.NumericWheelAdapter;

class MonthDelayRunnable implements Runnable {

    final DateDialog dialog;

    MonthDelayRunnable(DateDialog dateDialog) {
        this.dialog = dateDialog;
    }

    @Override
    public void run() {
        dialog.setupWheel(dialog.monthWheel, new NumericWheelAdapter(1, dialog.currentMonth, "%02d"), "月", dialog.month);
        dialog.handler.removeCallbacks(this);
    }
}
