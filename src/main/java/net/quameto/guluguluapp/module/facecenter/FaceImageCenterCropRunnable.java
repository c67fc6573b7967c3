/*
 * Switches the poster image to center-crop once the handler posted by FaceImageLoadingListener
 * runs.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.widget.ImageView;

class FaceImageCenterCropRunnable
  implements Runnable
{
  final FaceImageLoadingListener listener;

  FaceImageCenterCropRunnable(FaceImageLoadingListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    this.listener.activity.posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }
}
