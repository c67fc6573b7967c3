/*
 * Confirms the start time picked in the first creation step. The pick must pass the time-range
 * check against the system time and a status, and it must come before any end time already set.
 * Only then is it stored, shown as text, and given to the end dialog as its starting date, and the
 * next button is re-evaluated.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.huodong.timecheck.TimeRangeChecker;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class DatePickConfirmListener implements View.OnClickListener {
    final CreateStepOneFragment fragment;

    DatePickConfirmListener(CreateStepOneFragment stepOneFragment) {
        super();
        fragment = stepOneFragment;
    }

    @Override
    public void onClick(View view) {
        int status;
        long choice;
        choice = fragment.startTimeDialog.getSelectedMillis();
        // When modifying, the existing activity's status goes to the check; a new activity is
        // always checked as status 1.
        if (fragment.modifyFlag) {
            status = fragment.currentResponse.getStatus();
        } else {
            status = 1;
        }
        if (TimeRangeChecker.isStartTimeValid(fragment.systemTime, choice, status)) {
            // An endTime of 0 means no end time was chosen yet; a set end time that is equal to or
            // earlier than the pick rejects it.
            if (fragment.endTime != 0 && fragment.endTime <= choice)
                ToastUtil.showToast(R.string.huodong_starttime_before_endtime);
            else {
                fragment.startTime = choice;
                fragment.startTimeBtn.setText(DateUtils.formatChineseDateTime(choice));
                fragment.endTimeDialog.setDateMillis(fragment.startTime);
                fragment.startTimeDialog.dismiss();
                fragment.updateNextButtonState();
            }
        }
        return;
    }
}
