/*
 * Photo-tap listener for photo-view pages that turns a tap into the adapter's item click. The tap
 * coordinates are dropped, and nothing happens while no click listener is set.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapForwarder implements PhotoViewAttacher.OnPhotoTapListener {
    final ImagePagerAdapter adapter;

    PhotoTapForwarder(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
