/*
 * Decodes an image file off the UI thread, bounded by size in both directions, then marks the
 * CutImageActivity ready to crop. The bitmap goes to the UI thread through BitmapSetRunnable. A
 * null or recycled result only dismisses the loading dialog.
 */
package net.quameto.guluguluapp.module.image;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.util.BitmapUtil;

class BitmapLoadThread extends Thread {
	final CutImageActivity activity;
	final String imagePath;
	final int size;
	// Strong reference that keeps the decoded bitmap alive until the posted runnable has run.
	private Bitmap loadedBitmap;

	BitmapLoadThread(CutImageActivity activity, String imagePath, int size) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.size = size;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapUtil.loadBitmap(imagePath, size, size);
		if (bitmap != null && !bitmap.isRecycled()) {
			loadedBitmap = bitmap;
			WeakReference<Bitmap> bitmapRef = new WeakReference<Bitmap>(bitmap);
			// cropReady is set before the UI update is posted, so it can be true before the bitmap
			// is shown.
			activity.cropReady = true;
			activity.runOnUiThread(new BitmapSetRunnable(this, bitmapRef));
		} else {
			activity.runOnUiThread(new DismissLoadingRunnable(this));
		}
	}
}
