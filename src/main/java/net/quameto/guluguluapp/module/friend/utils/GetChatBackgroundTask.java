/*
 * Applies a per-contact chat background to a window. The constructor shows the default colour at
 * once and reduces the contact name at its last "@". On a worker thread, doInBackground reads the
 * stored background for that name from ChatSettingsDb. Back on the main thread, onPostExecute
 * either reapplies the default when the stored value is DEFUALT_VALUE, or starts an asynchronous
 * image load whose listener installs the bitmap.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageDrawable;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GetChatBackgroundTask extends AsyncTask<Integer, Integer, String> {

    Window bgView;
    private String oppName;
    /**
     * This is computed once at class load, and both the constructor and the DEFUALT_VALUE branch
     * use it.
     */
    public static int defaultResId = getChatDefaultBgResId();

    /**
     * The decode target is the screen's short side wide and its long side minus the status bar
     * height high.
     */
    ImageSize imageSize = new ImageSize(ScreenUtils.getShortSide(),
            ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight(null));

    public GetChatBackgroundTask(String oppName, Window view) {
        this.bgView = view;
        this.oppName = oppName;

        //先设置默认背景
        try {
            // Any error from setting the resource is swallowed, so construction continues even if
            // the window rejects it.
            bgView.setBackgroundDrawableResource(defaultResId);
        } catch (Throwable e) {

        }

        // The database lookup uses the name as reduced here, not the raw argument, and a null name
        // stays null.
        if (oppName != null && oppName.contains("@")) {
            this.oppName = ContentTextUtils.substringByLast(oppName, "@", true);
        }
    }

    private String getBackgroundUrl() {
        return ChatSettingsDb.queryChatBackground(oppName);
    }

    public static int getChatDefaultBgResId() {
        return R.color.chat_bg_color;
    }

    private void setBackground(final String backgroudUrl) {
        if (backgroudUrl != null) {
            // The stored "use default" marker restores the colour resource instead of loading an
            // image.
            if (ChatSettingsDb.DEFUALT_VALUE.equals(backgroudUrl)) {
                try {
                    bgView.setBackgroundDrawableResource(defaultResId);
                } catch (Throwable e) {

                }

            } else {
                // The load is asynchronous, so the window changes only in onLoadingComplete. A
                // failed or cancelled load leaves the earlier background in place.
                MultimediaUtil.loadImage(backgroudUrl, imageSize, imageLoadingListener);
            }
        }
    }

    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap != null) {
                try {
                    // With CENTER_CROP, the bitmap fills the window at its own aspect ratio, and
                    // excess is trimmed at the edges.
                    RoundedImageDrawable drawable = new RoundedImageDrawable(bitmap);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bgView.setBackgroundDrawable(drawable);
                } catch (Throwable e) {
                }

            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    protected String doInBackground(Integer... params) {

        String backgroundUrl = null;
        // With no window there is nothing to update, so the lookup is skipped and null is
        // returned.
        if (bgView != null) {
            backgroundUrl = getBackgroundUrl();

        }
        return backgroundUrl;
    }

    @Override
    protected void onPostExecute(String backgroundUrl) {
        super.onPostExecute(backgroundUrl);
        // A null result keeps the default background set in the constructor.
        if (backgroundUrl != null) {
            setBackground(backgroundUrl);
        }

    }
}
