package net.quameto.guluguluapp.module.main;

class CountdownTask
  implements Runnable
{
  final FindPasswordStep02Activity activity;

  CountdownTask(FindPasswordStep02Activity paramFindPasswordStep02Activity)
  {
    this.activity = paramFindPasswordStep02Activity;
  }

  @Override
  public void run()
  {
    this.activity.timerHandler.sendEmptyMessage(this.activity.countdown);
    this.activity.timerHandler.postDelayed(this.activity.countdownTask, 1000L);
    this.activity.countdown--;
  }
}
