/*
 * Tap listener set only on video pages of ImagePagerAdapter; a tap anywhere on the photo starts
 * playback of the item's play URL through the adapter's context.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.util.ActivityLauncher;

import uk.co.senab.photoview.PhotoViewAttacher;

class PlayVideoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ImagePagerAdapter adapter;
    final AttachImageItem item;

    PlayVideoTapListener(ImagePagerAdapter adapter, AttachImageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onPhotoTap(View view, float x, float y) {
        ActivityLauncher.startPlayUrl(adapter.context, item.playurl);
    }
}
