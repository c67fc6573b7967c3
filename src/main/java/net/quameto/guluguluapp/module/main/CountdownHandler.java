package net.quameto.guluguluapp.module.main;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler
{
  final FindPasswordStep02Activity activity;

  CountdownHandler(FindPasswordStep02Activity paramFindPasswordStep02Activity)
  {
    this.activity = paramFindPasswordStep02Activity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    if (i > 0)
      this.activity.resendButton.setText("" + i);
    else
      this.activity.resetCountdown();
  }
}
