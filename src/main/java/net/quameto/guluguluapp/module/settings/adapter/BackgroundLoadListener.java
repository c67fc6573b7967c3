/*
 * Links a deferred background load to the loading dialog and to the adapter's item click listener:
 * the dialog shows when loading starts and hides on completion or failure.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class BackgroundLoadListener implements ImageLoadingListener {
    final BackgroundAdapter owner;

    BackgroundLoadListener(BackgroundAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        LoadingDialog.hideLoading();
        // A selection is reported only when a bitmap arrived and a listener is set; the position
        // is the adapter's pendingPosition and the view argument is null.
        if (loadedImage != null && owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(null, null, owner.pendingPosition,
                                                R.id.backgrounds_item_iv);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        LoadingDialog.showLoading(owner.context);
    }
}
