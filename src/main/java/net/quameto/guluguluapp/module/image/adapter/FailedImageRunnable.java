/*
 * Run on the UI thread after a pager page's full-size image fails to decode; it shows the large
 * placeholder and hides that page's spinner.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.view.View;

import net.quameto.guluguluapp.R;

class FailedImageRunnable implements Runnable {

    final PagerImageLoadListener listener;

    FailedImageRunnable(PagerImageLoadListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.photoView.setImageResource(R.drawable.quanziyonghu_da9);
        listener.progressBar.setVisibility(View.GONE);
    }
}
