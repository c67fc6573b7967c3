/*
 * Callback for the screen-size decode of a local image on a pager page. Success and cancel hide
 * the spinner directly. Failure posts a FailedImageRunnable to the UI thread through the adapter's
 * context, and that runnable shows the placeholder and hides the spinner.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

class PagerImageLoadListener implements ImageLoadingListener {

    final ImagePagerAdapter adapter;
    final PhotoView photoView;
    final ProgressBar progressBar;

    PagerImageLoadListener(ImagePagerAdapter adapter,
                           PhotoView photoView, ProgressBar progressBar) {
        this.adapter = adapter;
        this.photoView = photoView;
        this.progressBar = progressBar;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The cast needs the adapter's context to be an Activity; runOnUiThread makes the view
        // changes run on the main thread.
        Activity activity = (Activity) adapter.context;
        activity.runOnUiThread(new FailedImageRunnable(this));
    }

    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        adapter.onImageLoaded(view);
    }
}
