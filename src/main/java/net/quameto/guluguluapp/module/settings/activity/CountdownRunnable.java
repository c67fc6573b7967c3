/*
 * One tick of the resend countdown: it sends the current value, posts itself again one second
 * later, then decrements. Starting at 60, the handler sees 60, 59, … down to 0.
 */
package net.quameto.guluguluapp.module.settings.activity;

class CountdownRunnable implements Runnable {

   final BindingPhoneIdentifyingCodeActivity activity;

   CountdownRunnable(BindingPhoneIdentifyingCodeActivity identifyingCodeActivity) {
      this.activity = identifyingCodeActivity;
   }

   @Override
   public void run() {
      activity.countdownHandler.sendEmptyMessage(activity.countdown);
      activity.countdownHandler
            .postDelayed(activity.countdownRunnable, 1000);
      activity.countdown--;
   }
}
