/*
 * Receives the countdown ticks posted by CountdownRunnable, with the seconds left in msg.what.
 * While the value is above zero, the confirm button shows the number. At zero or below, the button
 * shows the resend text, the ticking stops, and countdown is reset to 60.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.R;

class CountdownHandler extends Handler {

   final BindingPhoneIdentifyingCodeActivity activity;

   CountdownHandler(BindingPhoneIdentifyingCodeActivity identifyingCodeActivity) {
      this.activity = identifyingCodeActivity;
   }

   @Override
   public void handleMessage(Message msg) {
      int keepTime = msg.what;
      if (keepTime > 0) {
         activity.confirmButton.setText("" + keepTime);
      } else {
         activity.confirmButton.setText(R.string.resend);
         // Removing the runnable ends the self-reposting loop of CountdownRunnable.
         removeCallbacks(activity.countdownRunnable);
         activity.countdown = 60;
         activity.secondsLeft = 0;
      }
   }

}
