/*
 * Sets the poster view's scale type from the outcome of its image load. A loaded bitmap is
 * stretched to fill the view with FIT_XY, while a failed or cancelled load switches to CENTER,
 * which shows the remaining drawable centred at its own size.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PosterImageListener implements ImageLoadingListener {
    final HuodongCreateResultActivity activity;

    PosterImageListener(HuodongCreateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        activity.posterImage.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        activity.posterImage.setScaleType(ImageView.ScaleType.CENTER);
    }
}
