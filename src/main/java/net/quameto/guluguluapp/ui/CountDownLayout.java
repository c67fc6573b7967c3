/*
 * Shows a remaining time as two-digit day, hour, minute and second fields, splitting each value
 * into a tens digit and a units digit across eight TextViews. startCountDown parses end and
 * current epoch-millisecond strings, fills the fields (or zeros them once the end has passed), and
 * may post tickRunnable, a CountDownTicker built with this layout, on a Handler bound to the
 * thread that created the view. stopCountDown removes any pending post. setCallBack only stores
 * the callback.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

/**
 * This class provides a count down view showing days, hours, minutes and seconds.
 *
 */
public class CountDownLayout extends LinearLayout {

    private final String tag = CountDownLayout.class.getSimpleName();

    ZoneActionCallback callBack;

    TextView dayMiddleText;
    TextView dayRightText;
    TextView hourLeftText;
    TextView hourRightText;
    TextView minuteLeftText;
    TextView minuteRightText;
    TextView secondLeftText;
    TextView secondRightText;

    public CountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountDownLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Joins two digit strings into one number; for example, "0","7" gives 7 and "1","2" gives 12.
     * Non-numeric text throws NumberFormatException.
     */
    final int combineToInt(String left, String right) {
        if (left.equals("0")) {
            return Integer.parseInt(right);
        } else {
            return Integer.parseInt(left + right);
        }
    }

    /**
     *  This inflates count down layout and assigns views.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.count_down_layout, this);

        dayMiddleText = (TextView) findViewById(R.id.day_middle_text);
        dayRightText = (TextView) findViewById(R.id.day_right_text);
        hourLeftText = (TextView) findViewById(R.id.hour_left_text);
        hourRightText = (TextView) findViewById(R.id.hour_right_text);

        minuteLeftText = (TextView) findViewById(R.id.minute_left_text);
        minuteRightText = (TextView) findViewById(R.id.minute_right_text);
        secondLeftText = (TextView) findViewById(R.id.second_left_text);
        secondRightText = (TextView) findViewById(R.id.second_right_text);
    }

    private void showZeroTime() {
        dayMiddleText.setText("0");
        dayRightText.setText("0");
        hourLeftText.setText("0");
        hourRightText.setText("0");
        minuteLeftText.setText("0");
        minuteRightText.setText("0");
        secondLeftText.setText("0");
        secondRightText.setText("0");
    }

    /**
     * Both are created as the object is constructed, so startCountDown and stopCountDown can use
     * them at once.
     */
    Runnable tickRunnable = new CountDownTicker(CountDownLayout.this);
    Handler handler = new Handler();

    public void stopCountDown() {
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
    }

    /**
     * Shows the time left and posts the count down ticker runnable.
     * 
     * @param endTimeStr  End time in milliseconds.
     * @param nowStr      Current time in milliseconds.
     * @param keepTime    Whether to post the ticker while more than a minute is left.
     */
    public void startCountDown(String endTimeStr, String nowStr, boolean keepTime) {
        try {
            long nowTime = Long.parseLong(nowStr);
            long endTimeEpoch = Long.parseLong(endTimeStr);

            // Example: a difference of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second,
            // because each unit subtracts the larger units already counted.
            long timeDiff = endTimeEpoch - nowTime;

            long dayDiff = timeDiff / (24 * 3600000);
            long hourDiff = timeDiff / 3600000 - 24 * dayDiff;
            long minuteDiff = timeDiff / (1000 * 60) - 24 * dayDiff * 60 - hourDiff * 60;
            long secDiff = timeDiff / 1000 - 24 * dayDiff * 60 * 60 - hourDiff * 60 * 60 - minuteDiff * 60;
             
            if (timeDiff > 0) {
                // More than 99 days puts more than one digit into the tens field; for example, 123
                // days shows 12 and 3.
                dayMiddleText.setText((int) (dayDiff / 10) + "");
                dayRightText.setText((int) (dayDiff % 10) + "");

                hourLeftText.setText((int) (hourDiff / 10) + "");
                hourRightText.setText((int) (hourDiff % 10) + "");

                minuteLeftText.setText((int) (minuteDiff / 10) + "");
                minuteRightText.setText((int) (minuteDiff % 10) + "");

                secondLeftText.setText((int) (secDiff / 10) + "");
                secondRightText.setText((int) (secDiff % 10) + "");

                // The ticker is posted only while at least a minute remains; removing it first
                // keeps a single pending copy.
                if (keepTime && (dayDiff > 0 || hourDiff > 0 || minuteDiff > 0)) {
                    handler.removeCallbacks(tickRunnable);
                    handler.post(tickRunnable);
                }

            } else {
                showZeroTime();
            }

        } catch (Exception e) {
            // Unparseable strings end up here, and the fields keep their previous text.
            e.printStackTrace();
        }
    }

    public void setCallBack(ZoneActionCallback callBack) {
        this.callBack = callBack;
    }

}
