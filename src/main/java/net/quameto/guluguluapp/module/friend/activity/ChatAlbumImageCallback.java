/*
 * Receives the loaded image list for ChatAlbumActivity, stores it on the activity and rebuilds its
 * groups; a reset notification is ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ImageListCallback;

class ChatAlbumImageCallback implements ImageListCallback {

    final ChatAlbumActivity activity;

    ChatAlbumImageCallback(ChatAlbumActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReset() {
    }

    @Override
    public void onImagesLoaded(ArrayList<ImageInfo> imageInfos) {
        // Stored before refreshGroups so the grouping sees the new list.
        activity.imageInfos = imageInfos;
        activity.refreshGroups();
    }

}
