/*
 * Settings screen for the do-not-disturb period. It lists a start and an end time taken from the
 * MessageReminder stored in the database, and lets the user pick either one through a time dialog.
 * bindData loads the reminder before calling the base bindData, then reads the saved range into
 * startTime, endTime and their numeric forms. Tapping row 0 or 1 sets isStartTimeSelected and
 * opens the picker. Every finish, including one from the back key, first runs saveResult, which
 * attaches the range only when it is valid.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.DbHelper;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.module.settings.entity.MessageReminder;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog.DateDialogType;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class UnsubscribeMessageActivity extends BaseSettingActivity {
    /**
     * Loaded from DbHelper in bindData; generateSettingData and loadTimeRange read it.
     */
    MessageReminder reminder;
    DateDialog timeDialog;
    String startTime;
    String endTime;
    /**
     * Numeric forms of startTime and endTime from DateUtils.parseTimeOfDay. Both stay 0 until a
     * saved range is loaded, and saveResult compares them.
     */
    long startLongTime = 0;
    long endLongTime = 0;
    /**
     * True when the row being edited is the start time and false for the end time; the picker's
     * initial value depends on it.
     */
    boolean isStartTimeSelected;

    /**
     * Copies the saved range into the fields only when both ends are non-empty, and returns them
     * joined as start-end, for example 22:00 and 07:00 give 22:00-07:00. If either end is missing
     * or there is no reminder, it returns null and leaves the fields unchanged.
     */
    private String loadTimeRange() {
        if (reminder != null) {
            String startTime = reminder.getAntiDisturbStartTime();
            String endTime = reminder.getAntiDisturbEndTime();

            if (startTime != null && startTime.length() > 0 && endTime != null && endTime.length() > 0) {
                this.startTime = reminder.getAntiDisturbStartTime();
                this.endTime = reminder.getAntiDisturbEndTime();

                startLongTime = DateUtils.parseTimeOfDay(this.startTime);
                endLongTime = DateUtils.parseTimeOfDay(this.endTime);

                return this.startTime + "-" + this.endTime;
            }
        }
        return null;
    }

    private void showTimePicker() {
        // The dialog is built once and reused, so its type and confirm listener are set only on
        // the first call.
        if (timeDialog == null) {
            timeDialog = new DateDialog(getContext());
            timeDialog.setType(DateDialogType.Time);
            timeDialog.setPositiveListener(new TimeConfirmListener(this));
        }

        // Starts the picker at the current value of whichever end is being edited; that value is
        // null if no range was saved.
        String initTime = isStartTimeSelected ? startTime : endTime;
        timeDialog.setTime(initTime);
        timeDialog.show();
    }

    private void loadReminder() {
        reminder = DbHelper.queryMessageReminder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_common_listview_yoyo);
        // The layout is set before super.onCreate so it is already in place for anything the base
        // class does there.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setBlockIndexs() {
        super.setBlockIndexs();
        // Replaces whatever the base class set with a single block index, 2. It also sets the
        // divider's left margin to 5 dp converted to pixels.
        blockIndexs = new Integer[] { 2 };
        setDividerLineMarinLeft(ScreenUtils.dpToPx(5.0F));
    }

    @Override
    protected void bindData() {
        // Loaded before the base bindData runs. generateSettingData dereferences reminder, so
        // reminder must be set by the time rows are generated.
        loadReminder();
        super.bindData();
        setTitleText(getString(R.string.not_disturb));

        // Fills startTime, endTime and their numeric forms from the saved range.
        loadTimeRange();
    }

    @Override
    protected void generateSettingData() {
        String[] UnsubscribeTitles = getResources().getStringArray(R.array.unsubscribe_message_array);

        int length = UnsubscribeTitles.length;
        for (int i = 0; i < length; i++) {
            CommonSettingItem item = new CommonSettingItem();
            item.leftResId = -1;
            item.leftString = UnsubscribeTitles[i];

            // Row 1 shows the end time, and every other row, row 0 included, shows the start time.
            // A title array with more than two entries therefore repeats the start time.
            if (i != 1) {
                item.rightString = reminder.getAntiDisturbStartTime();
            } else {
                item.rightString = reminder.getAntiDisturbEndTime();
            }
            item.rightResId = R.drawable.rukou;
            commonSettingItems.add(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen here, which runs saveResult through the finish
        // override, and the event is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleItemClicked(int position) {
        super.handleItemClicked(position);

        // Positions other than 0 and 1 get only the base class handling.
        if (position == 0) {
            isStartTimeSelected = true;
            showTimePicker();
        } else if (position == 1) {
            isStartTimeSelected = false;
            showTimePicker();
        }
    }

    /**
     * Invalid when either end is missing or both ends parse to the same value, so a zero-length
     * range is never returned.
     */
    private boolean isTimeRangeInvalid() {
        return startTime == null || endTime == null || startLongTime == endLongTime;
    }

    /**
     * With a valid range, the two strings and two numbers go under startTime, endTime,
     * startLongTime and endLongTime with result code 0. Otherwise no result is set.
     */
    private void saveResult() {
        if (!isTimeRangeInvalid()) {
            Intent data = new Intent();
            data.putExtra("startTime", startTime);
            data.putExtra("endTime", endTime);
            data.putExtra("startLongTime", startLongTime);
            data.putExtra("endLongTime", endLongTime);

            setResult(0, data);
        }
    }

    @Override
    public void finish() {
        // saveResult runs first because a result must be set before the activity finishes to reach
        // the caller.
        saveResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
