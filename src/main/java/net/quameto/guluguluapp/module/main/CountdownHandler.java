/*
 * Receives the remaining seconds as msg.what from CountdownTask; a positive count is shown on the
 * resend button, and zero or below resets the activity's countdown.
 */
package net.quameto.guluguluapp.module.main;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler
{
  final FindPasswordStep02Activity activity;

  CountdownHandler(FindPasswordStep02Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    int secondsLeft = msg.what;
    if (secondsLeft > 0)
      this.activity.resendButton.setText("" + secondsLeft);
    else
      this.activity.resetCountdown();
  }
}
