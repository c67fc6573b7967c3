/*
 * An image-loader callback for the step-two avatar preview in which only completion does any work.
 * On a non-null bitmap it shows the avatar view. If the activity has neither a portrait URL nor an
 * avatar path yet, it records the disk-cache file of the loaded image as the avatar path. Cancel,
 * start and failure do nothing.
 */
package net.quameto.guluguluapp.module.main;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import net.quameto.guluguluapp.module.YoYoApplication;

class AvatarLoadingListener implements ImageLoadingListener {
    
    final RegisterStep02Activity activity;
    
    AvatarLoadingListener(RegisterStep02Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String path, View view) {
    }

    @Override
    public void onLoadingComplete(String path, View view, Bitmap bitmap) {
        if(bitmap != null) {
            activity.avatarView.setVisibility(View.VISIBLE);
            // The file is looked up in the disk cache by the same path key that was loaded, so the
            // later upload in RegisterStep02Handler reads the on-disk copy.
            File file = YoYoApplication.getInstance().imageLoader.getDiskCache().get(path);
            if (file != null && file.exists() && file.isFile()) {
                // The path is filled only when nothing is set yet, so an avatar already chosen is
                // never replaced.
                if(activity.portraitUrl == null && activity.avatarPath == null) {
                    activity.portraitUrl = null;
                    activity.avatarPath = file.getPath();
                }
            }
        }
    }

    @Override
    public void onLoadingFailed(String path, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String path, View view) {
    }

}
