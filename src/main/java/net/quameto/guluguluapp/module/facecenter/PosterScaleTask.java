/*
 * Posted after a poster image finishes loading; switches the view to CENTER_CROP so the image
 * fills its bounds.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.widget.ImageView;

class PosterScaleTask implements Runnable {
    final PosterImageLoadingListener listener;

    PosterScaleTask(PosterImageLoadingListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
