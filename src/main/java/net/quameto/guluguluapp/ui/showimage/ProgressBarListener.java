/*
 * Applies image-loader progress directly to the item's progress bar for normal image loads.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ProgressBarListener implements ImageLoadingProgressListener {
    final ImagePagerAdapter adapter;
    final AlbumItemInfo info;

    ProgressBarListener(ImagePagerAdapter adapter, AlbumItemInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (info.progressBar == null)
            return;

        // A total of -1 is what displayImage sends on a cache hit, so the bar is hidden at once.
        if (total == -1)
            info.progressBar.setVisibility(View.GONE);
        else {
            info.progressBar.setMax(total);
            info.progressBar.setProgress(current);

            // On completion the bar is asked to redraw after 800 ms instead of being hidden here.
            if (total == current)
                info.progressBar.postDelayedDraw(800);
        }
    }
}
