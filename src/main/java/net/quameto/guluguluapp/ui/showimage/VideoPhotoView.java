/*
 * Zoomable photo view that, when marked as a video, draws a play icon centred over the image. The
 * icon bitmap is shared through the application bitmap cache, keyed by its resource id, and is
 * decoded from resources only when the cache holds no live copy.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

import uk.co.senab.photoview.PhotoView;

public class VideoPhotoView extends PhotoView implements ImageTarget {
    //播放按钮
    private Bitmap videoIcon;
    private boolean isVideo;
    public VideoPhotoView(Context context) {
        super(context);
    }

    public VideoPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
     protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
            if (videoIcon != null && !videoIcon.isRecycled()) {
                // The subtraction and division are done in integers before conversion: a 101-wide
                // view and a 50-wide icon give an offset of 25, not 25.5.
                float offsetX = ( getWidth() - videoIcon.getWidth() ) / 2;
                float offsetY = ( getHeight() - videoIcon.getHeight() ) / 2;
                canvas.drawBitmap(videoIcon, offsetX, offsetY, null);//画出bitmap
            }
        }catch (Throwable e){
        }
    }

    public void setVideo(boolean isVideo) {
        // Repeated calls with the same flag skip reloading and redrawing.
        if (this.isVideo == isVideo)
            return;

        this.isVideo = isVideo;
        if (isVideo) {
            if (videoIcon == null || videoIcon.isRecycled()) {
                String key = String.valueOf(R.drawable.shiping_bofangda);
                videoIcon = YoYoApplication.getInstance().getCachedBitmap(key);
                if (videoIcon == null || videoIcon.isRecycled()) {
                    try{
                        videoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.shiping_bofangda);
                        YoYoApplication.getInstance().putCachedBitmap(key, videoIcon);
                    }catch (Throwable e){

                    }
                }
            }
        } else {
            // Only this view's reference is dropped; the cached bitmap is not recycled here.
            videoIcon = null;
        }
        invalidate();
    }
}
