/*
 * Ends TraversingGroupWindow's create path once the combined avatar arrives. It passes the current
 * name text and the bitmap to the listener, hides the loading dialog, then starts the window's
 * animated close.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.graphics.Bitmap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.utils.roomImage.CombineBitmap;
import net.quameto.guluguluapp.module.friend.utils.roomImage.RoomAvatarInfo;

class LoadImageCallback implements
        CombineBitmap.OnLoadImageCallback {

    @Override
    public void onLoadingComplete(String tag,
                                  RoomAvatarInfo avatar) {
        // If either tag or avatar is null, the whole call does nothing.
        if (tag != null && avatar != null) {
            Bitmap bitmap = avatar.bitmap;
            if (owner.listener != null) {
                owner.listener.onComplete(owner.getNameText(), bitmap);
            }
            LoadingDialog.hideLoading();
            owner.dismiss();
        }

    }

    final TraversingGroupWindow owner;

    LoadImageCallback(TraversingGroupWindow groupWindow) {
        owner = groupWindow;
    }
}
