/*
 * Switches a carousel poster's scale type by load outcome: failure or cancellation keeps the
 * centered placeholder, while success posts a task that crops the loaded image to fill the view.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;

class PosterImageLoadingListener implements ImageLoadingListener {
    final FacePosterPagerAdapter adapter;
    final PostRoundedImageView imageView;

    PosterImageLoadingListener(FacePosterPagerAdapter adapter, PostRoundedImageView postRoundedImageView) {
        this.adapter = adapter;
        this.imageView = postRoundedImageView;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Posted onto the view's message queue instead of set here, so the change runs on the UI
        // thread after the current callback.
        this.imageView.post(new PosterScaleTask(this));
    }

    public void onLoadingCancelled(String imageUri, View view) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
    }
}
