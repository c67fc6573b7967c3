/*
 * Callback for the network load of a pager page's original image. Every finished outcome hides the
 * round progress bar. Success puts the bitmap into the view, and failure asks ImagePagerAdapter to
 * restore a cached thumbnail for the item, if one exists.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.RoundProgressBar;

class GridImageLoadListener implements ImageLoadingListener {

    final ImagePagerAdapter adapter;
    final RoundProgressBar progressBar;
    final ImageView imageView;
    final AttachImageItem item;

    GridImageLoadListener(ImagePagerAdapter adapter,
                          RoundProgressBar progressBar, ImageView imageView,
                          AttachImageItem item) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        adapter.onImageLoaded(imageView);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
        // The item is kept on this listener only for this fallback, which rebuilds the thumbnail's
        // cache key from it.
        adapter.loadCachedBitmap(imageView, item);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
