/*
 * Counts a day/hour/minute/second countdown down by one second on each run. It reads the current
 * value back from CountDownLayout's digit TextViews and writes the new digits into them. A unit
 * that is already zero borrows from the next larger one. When all four units are zero, the
 * layout's callback runs instead. Every run ends by posting the layout's tickRunnable again with a
 * one-second delay, so ticking continues until something removes it from the handler.
 */
package net.quameto.guluguluapp.ui;

import net.quameto.guluguluapp.util.DebugLogcat;

class CountDownTicker implements Runnable {
    final CountDownLayout countDownLayout;

    CountDownTicker(CountDownLayout countDownLayout) {
        this.countDownLayout=countDownLayout;
    }

    @Override
    public void run() {
        try {
            // Each unit is rebuilt from two digit views through combineToInt; days use only the
            // middle and right digits.
            int day=countDownLayout.combineToInt(
                    countDownLayout.dayMiddleText.getText().toString().trim(),
                    countDownLayout.dayRightText.getText().toString().trim());
            int min=countDownLayout.combineToInt(
                    countDownLayout.minuteLeftText.getText().toString().trim(),
                    countDownLayout.minuteRightText.getText().toString().trim());
            int hour=countDownLayout.combineToInt(
                    countDownLayout.hourLeftText.getText().toString().trim(),
                    countDownLayout.hourRightText.getText().toString().trim());
            int sec=countDownLayout.combineToInt(
                    countDownLayout.secondLeftText.getText().toString().trim(),
                    countDownLayout.secondRightText.getText().toString().trim());

            if(sec != 0) {
                sec--;
                // Integer division and remainder split the value into two digit strings; for
                // example, 30 seconds becomes 29, shown as "2" and "9".
                countDownLayout.secondLeftText.setText(sec / 10 + 0 + "");
                countDownLayout.secondRightText.setText(sec % 10 + 0 + "");
            } else {
                if(min != 0) {
                    min--;
                    countDownLayout.minuteLeftText.setText(min / 10 + 0 + "");
                    countDownLayout.minuteRightText.setText(min % 10 + 0 + "");
                    // When a minute is borrowed, seconds restart at 59; for example, 00:05:00
                    // becomes 00:04:59.
                    countDownLayout.secondLeftText.setText("5");
                    countDownLayout.secondRightText.setText("9");
                } else {
                    if(hour != 0) {
                        hour--;
                        // For example, 01:00:00 becomes 00:59:59, with minutes and seconds reset
                        // to 59.
                        countDownLayout.hourLeftText.setText(hour / 10 + 0 + "");
                        countDownLayout.hourRightText.setText(hour % 10 + 0 + "");
                        countDownLayout.minuteLeftText.setText("5");
                        countDownLayout.minuteRightText.setText("9");
                        countDownLayout.secondLeftText.setText("5");
                        countDownLayout.secondRightText.setText("9");
                    } else {
                        if(day != 0) {
                            day--;
                            countDownLayout.dayMiddleText.setText(day / 10 + 0 + "");
                            countDownLayout.dayRightText.setText(day % 10 + 0 + "");
                            // A borrowed day resets hours to 23 and minutes and seconds to 59.
                            countDownLayout.hourLeftText.setText("2");
                            countDownLayout.hourRightText.setText("3");
                            countDownLayout.minuteLeftText.setText("5");
                            countDownLayout.minuteRightText.setText("9");
                            countDownLayout.secondLeftText.setText("5");
                            countDownLayout.secondRightText.setText("9");
                        } else {
                            // Runs only when days, hours, minutes and seconds are all zero;
                            // because the post below still happens, each later tick calls it
                            // again.
                            countDownLayout.callBack.onAction();
                        }
                    }
                }
            }
        } catch(Exception e) {
            // Any exception is only logged, and the reschedule below still runs.
            DebugLogcat.logError(e.toString());
        }

        // Posts the layout's own tickRunnable rather than this object, 1000 ms later.
        countDownLayout.handler.postDelayed(countDownLayout.tickRunnable, 1000);
    }
}
