/*
 * Handles a tap on one background tile, either reporting it at once or deferring it until the full
 * image has loaded.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.MultimediaUtil;

class BackgroundClickListener implements View.OnClickListener {
    final BackgroundAdapter owner;
    final int position;
    final boolean notDownload;
    final String imageUrl;
    BackgroundClickListener(BackgroundAdapter adapter, int position, boolean notDownload, String imageUrl) {
        this.owner = adapter;
        this.position = position;
        this.notDownload=notDownload;
        this.imageUrl=imageUrl;
    }
    @Override
    public void onClick(View view) {
        // The default slot and cached images report immediately. Otherwise the position is stored
        // on the adapter before the load starts, so BackgroundLoadListener can report it.
        // itemClickListener must already be set for the immediate branch.
        if (position == 0 || !notDownload) {
            owner.itemClickListener.onItemClick(null, view, position,
                                                R.id.backgrounds_item_iv);
        } else {
            owner.pendingPosition = position;
            MultimediaUtil.loadImage(imageUrl, owner.loadingListener);
        }
    }
}
