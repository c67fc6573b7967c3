/*
 * Scrolls FaceDetailActivity's scroll view back to its top-left corner.
 */
package net.quameto.guluguluapp.module.facecenter;

class ScrollToTopRunnable
  implements Runnable
{
  final FaceDetailActivity activity;

  ScrollToTopRunnable(FaceDetailActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    this.activity.scrollView.scrollTo(0, 0);
  }
}
