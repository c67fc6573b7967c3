/*
 * Updates a pager page's round progress bar as its image downloads, finding the bar through the
 * tag ImagePagerAdapter set on the image view. A total of -1 hides the bar. Otherwise the bar
 * shows current out of total, and once current reaches total it asks the bar for a draw after 800
 * ms.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import net.quameto.guluguluapp.ui.RoundProgressBar;

class ImageProgressListener implements ImageLoadingProgressListener {

    final ImagePagerAdapter adapter;

    ImageProgressListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onProgressUpdate(String imageUri, View view, int current,
                                 int total) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof RoundProgressBar) {
                RoundProgressBar progressBar = (RoundProgressBar) tag;
                if (progressBar != null) {
                    if (total == -1) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setMax(total);
                        progressBar.setProgress(current);
                        if (total == current) {
                            progressBar.postDelayedDraw(800L);
                        }
                    }
                }
            }
        }
    }
}
