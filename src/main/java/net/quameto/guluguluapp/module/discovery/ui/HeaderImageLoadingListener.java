/*
 * Sets how the detail header's image is scaled once a load ends. A loaded bitmap is center-cropped
 * to fill the view, and a failed load switches to CENTER so the current drawable is shown
 * unscaled. Start and cancel events change nothing.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class HeaderImageLoadingListener implements ImageLoadingListener
{
  HeaderImageLoadingListener(PrivilegeDetailHeaderView ui)
  {
    this.header = ui;
  }
  
  final PrivilegeDetailHeaderView header;

  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    this.header.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    this.header.imageView.setScaleType(ImageView.ScaleType.CENTER);
  }

  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
  }
}
