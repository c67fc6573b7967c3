/*
 * Runs once per second: it sends the current countdown value to timerHandler, schedules itself
 * again 1000 ms later, then decrements the shared counter.
 */
package net.quameto.guluguluapp.module.main;

class CountdownTask
  implements Runnable
{
  final FindPasswordStep02Activity activity;

  CountdownTask(FindPasswordStep02Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.timerHandler.sendEmptyMessage(this.activity.countdown);
    this.activity.timerHandler.postDelayed(this.activity.countdownTask, 1000L);
    this.activity.countdown--;
  }
}
