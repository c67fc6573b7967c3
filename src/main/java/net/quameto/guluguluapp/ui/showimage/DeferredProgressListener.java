/*
 * Forwards image-loader progress for a video page to the item's progress bar without touching the
 * bar directly. It stores the latest count and posts one reused DeferredProgressTask on the
 * adapter's current view, which applies the count on the UI thread.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class DeferredProgressListener implements ImageLoadingProgressListener {
    final ImagePagerAdapter adapter;
    final AlbumItemInfo info;
    int progress;
    Runnable updateTask;

    DeferredProgressListener(ImagePagerAdapter adapter, AlbumItemInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (info.progressBar == null || adapter.currentView == null)
            return;

        progress = current;

        if (updateTask == null) {
            updateTask = new DeferredProgressTask(this);
        }

        // Removing before posting keeps at most one queued update, so a burst of callbacks
        // collapses into one redraw of the latest value.
        adapter.currentView.removeCallbacks(updateTask);
        adapter.currentView.post(updateTask);

    }
}
