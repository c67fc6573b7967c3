/*
 * Confirms the end time picked in the first creation step. With no start time shown, it closes the
 * dialog and asks for one. Otherwise an end time after the start is stored and shown, but a span
 * longer than oneMonthMillis blanks the shown text and keeps the dialog open.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.huodong.timecheck.TimeRangeChecker;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class TimePickConfirmListener implements View.OnClickListener {
    final CreateStepOneFragment fragment;
    

    TimePickConfirmListener(CreateStepOneFragment stepOneFragment) {
        super();
        fragment = stepOneFragment;
    }

    @Override
	public void onClick(View view) {
        if (TextUtils.isEmpty(fragment.startTimeBtn.getText())) {
            fragment.endTimeDialog.dismiss();
            ToastUtil.showToast(R.string.choose_huodong_starttime);
        } else {
            /**
             * 结束时间是否在开始时间之后
             */
            long time= fragment.endTimeDialog.getSelectedMillis();
            if (TimeRangeChecker.isEndAfterStart(fragment.startTime,time)) {
                fragment.endTime = time;
                fragment.endTimeBtn.setText(DateUtils.formatChineseDateTime(fragment.endTime));
                // The stored endTime keeps the too-long value even though its text is blanked, and
                // the next button is re-evaluated in both cases.
                if (fragment.endTime - fragment.startTime > fragment.oneMonthMillis) {
                    fragment.endTimeBtn.setText("");
                    ToastUtil.showToast(R.string.huodong_start_lastesttime_30);
                } else {
					fragment.endTimeDialog.dismiss();

				}
                fragment.updateNextButtonState();
            }
        }
    }
}
