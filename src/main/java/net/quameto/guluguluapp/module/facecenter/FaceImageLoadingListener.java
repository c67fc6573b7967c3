/*
 * Sets the poster image's scale type from the image loader's callbacks. A failed or cancelled load
 * is centered unscaled, and a finished load is center-cropped.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FaceImageLoadingListener
  implements ImageLoadingListener
{
  final FaceDetailActivity activity;

  FaceImageLoadingListener(FaceDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onLoadingCancelled(String imageUri, View view)
  {
    this.activity.posterImage.setScaleType(ImageView.ScaleType.CENTER);
  }

  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // Posting runs the crop change through the view's message queue instead of from inside this
    // callback.
    this.activity.posterImage.post(new FaceImageCenterCropRunnable(this));
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    this.activity.posterImage.setScaleType(ImageView.ScaleType.CENTER);
  }

  public void onLoadingStarted(String imageUri, View view)
  {
  }
}
