/*
 * Lets a face gesture decide whether the expression grid's parents may take over touch events.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.module.facecenter.adapter.FaceGestureListener;

class FaceDetailTouchListener
  implements FaceGestureListener
{
  final FaceDetailActivity activity;

  FaceDetailTouchListener(FaceDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onActionChanged(int action)
  {
    // Action 1 lets the parents intercept again, and any other action value blocks them.
    if (action == 1)
      this.activity.expressionGrid.requestDisallowInterceptTouchEvent(false);
    else
      this.activity.expressionGrid.requestDisallowInterceptTouchEvent(true);
  }
}
