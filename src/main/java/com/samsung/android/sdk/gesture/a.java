/*
 * Turns platform SContext events into SgestureHand.Info records and passes each one to the
 * listener. For type 7 it fills in angle, a zero field, speed and a nanoTime stamp. Speed is -1,
 * with an error log, when the owner's e flag is false. Events of other types still reach the
 * listener, with an unfilled Info.
 */
package com.samsung.android.sdk.gesture;

import android.hardware.scontext.SContextAirMotion;
import android.hardware.scontext.SContextEvent;
import android.hardware.scontext.SContextListener;
import android.util.Log;

final class a
  implements SContextListener
{
  private SgestureHand a;
  private final SgestureHand.ChangeListener b;

  a(SgestureHand hand, SgestureHand.ChangeListener listener)
  {
    this.a = hand;
    this.b = listener;
  }

  public final void onSContextChanged(SContextEvent event)
  {
    long fixedTimeStamp = System.nanoTime();
    SgestureHand.Info hand = new SgestureHand.Info();
    if (event.scontext.getType() == 7)
    {
      SContextAirMotion handMotion = event.getAirMotionContext();
      hand.a(handMotion.getAngle());
      hand.a = 0;
      if (this.a.e)
        hand.b(handMotion.getSpeed());
      else
      {
        Log.e("SgestureHand", "This device cannot support the speed of the hand movement.");
        hand.b(-1);
      }
      hand.b = fixedTimeStamp;
    }
    this.b.onChanged(hand);
  }
}
