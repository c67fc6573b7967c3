/*
 * Makes the exit dialog's views visible as their entry animations begin. The background appears
 * when the first animation starts and the layout when the second starts. The end and repeat
 * callbacks do nothing.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;
import android.view.animation.Animation;

class ExitAnimationListener
implements Animation.AnimationListener
{
final ExitAnimationRunner runner;
final Animation firstAnimation;
final Animation secondAnimation;

ExitAnimationListener(ExitAnimationRunner runner, Animation first, Animation second)
{
  this.runner=runner;
  this.firstAnimation=first;
  this.secondAnimation=second;
}

public void onAnimationEnd(Animation animation)
{
}
public void onAnimationRepeat(Animation animation)
{
}
public void onAnimationStart(Animation animation)
{
  // Animations are matched by reference, so one listener can serve both.
  if (animation==this.firstAnimation) {
    this.runner.activity.backgroundView.setVisibility(View.VISIBLE);
  }
  if (animation==this.secondAnimation)
    this.runner.activity.layoutView.setVisibility(View.VISIBLE);
}
}
