/*
 * An image view that, when marked as video, draws a play-icon bitmap centred over its normal
 * drawing. The icon is decoded once and shared through YoYoApplication's bitmap cache, keyed by
 * the resource id as a string. setVideoIcon only changes the id used for the next load.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

public class VideoImageView extends ScaleImageView {
	private int videoIconRes = R.drawable.shipin_play;
	private Bitmap overlayBitmap;
	private boolean isVideo;
	
	public VideoImageView(Context context) {
		super(context);
	}

	public VideoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
				// For example, a 200px-wide view and a 60px icon give left = 70. The int division
				// truncates before the value becomes a float.
				float left = (getWidth() - overlayBitmap.getWidth()) / 2;
				float top = (getHeight() - overlayBitmap.getHeight()) / 2;
				canvas.drawBitmap(overlayBitmap, left, top, null);
			}
		} catch (Throwable ignored){}
	}
	
	public void setVideo(boolean isVideo) {
		// Acts only on a real change, so repeated calls with the same flag cost no decode or
		// redraw.
		if (this.isVideo != isVideo) {
			this.isVideo = isVideo;
			if (isVideo) {
				if (overlayBitmap == null || overlayBitmap.isRecycled()) {
					String resKey = String.valueOf(videoIconRes);
					overlayBitmap = YoYoApplication.getInstance()
							.getCachedBitmap(resKey);
					if (overlayBitmap == null || overlayBitmap.isRecycled()) {
						// If decoding throws, the bitmap stays null or recycled, and onDraw then
						// skips the icon.
						try {
							overlayBitmap = BitmapFactory.decodeResource(
									getResources(), videoIconRes);
							YoYoApplication.getInstance().putCachedBitmap(
									resKey, overlayBitmap);
						} catch (Throwable ignored) {
						}
					}
				}
			} else {
				// Drops only this view's reference; the shared cache keeps its copy.
				overlayBitmap = null;
			}
			invalidate();
		}
	}
	
	public void setVideoIcon(int resId) {
		this.videoIconRes = resId;
	}
	
	
}
