/*
 * Confirms a time picked in the quiet-hours dialog of UnsubscribeMessageActivity, setting the
 * start or end bound depending on isStartTimeSelected. The choice is saved to the reminder and
 * shown in the matching settings row unless it equals the other bound.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class TimeConfirmListener implements View.OnClickListener {
    final UnsubscribeMessageActivity activity;

    TimeConfirmListener(UnsubscribeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Row 0 shows the start time and row 1 the end time.
        CommonSettingItem item = this.activity.commonSettingItems.get(this.activity.isStartTimeSelected ? 0 : 1);
        String time = this.activity.timeDialog.getSelectedTime();
        if (this.activity.isStartTimeSelected) {
            this.activity.startTime = time;
            this.activity.startLongTime = DateUtils.parseTimeOfDay(time);
        } else {
            this.activity.endLongTime = DateUtils.parseTimeOfDay(time);
            this.activity.endTime = time;
        }
        // The activity's time fields are already set before this check. With start 22:00 and a
        // chosen end of 22:00, endTime keeps 22:00 while the reminder and row keep the old value,
        // and the dialog stays open.
        if (this.activity.startLongTime == this.activity.endLongTime) {
            ToastUtil.showToast(R.string.endtime_starttime_the_same);
            return;
        }
        if (this.activity.isStartTimeSelected) {
            this.activity.reminder.setAntiDisturbStartTime(this.activity.startTime);
        } else {
            this.activity.reminder.setAntiDisturbEndTime(this.activity.endTime);
        }
        item.rightString = time;
        this.activity.refreshUi();
        this.activity.timeDialog.dismiss();
    }
}
