/*
 * Runs on the UI thread to show the bitmap decoded by BitmapLoadThread and then hide the loading
 * dialog.
 */
package net.quameto.guluguluapp.module.image;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class BitmapSetRunnable implements Runnable {
	final BitmapLoadThread loaderThread;
	final WeakReference<Bitmap> bitmapRef;

	BitmapSetRunnable(BitmapLoadThread loaderThread, WeakReference<Bitmap> bitmapRef) {
		this.loaderThread = loaderThread;
		this.bitmapRef = bitmapRef;
	}

	@Override
	public void run() {
		// get() cannot be null here: this runnable holds loaderThread, whose loadedBitmap field
		// strongly references the same bitmap.
		loaderThread.activity.imageView.setImageBitmap(bitmapRef.get());
		LoadingDialog.hideLoading();
	}
}
