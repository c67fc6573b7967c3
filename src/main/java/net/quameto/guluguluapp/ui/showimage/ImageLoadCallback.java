/*
 * Bridges Universal Image Loader events to one target view and an optional progress listener. A
 * completed load puts the bitmap into the target and, for a LargeImageView, also asks the pager
 * adapter to load from the disk cache; progress is then reported as 100 of 100. Cancellation and
 * failure both report -1 of -1, and the start event is ignored.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import net.quameto.guluguluapp.ui.LargeImageView;

class ImageLoadCallback implements ImageLoadingListener {
	final ImagePagerAdapter window;
	final ImageLoadingProgressListener listener;
	final ImageTarget imageView;
	
	ImageLoadCallback(final ImagePagerAdapter window, final ImageLoadingProgressListener listener, final ImageTarget imageView) {
		this.window = window;
		this.listener = listener;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadingCancelled(final String imageUri, final View view) {
		if (listener != null) {
			// Progress is reported against the stored target, not the view argument the loader
			// passes in.
			listener.onProgressUpdate(imageUri, (View) imageView, -1, -1);
		}
	}
	
	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap logo) {
		if (imageView != null) {
			imageView.setImageBitmap(logo);
		}
		if (imageView != null && imageView instanceof LargeImageView) {
			window.loadFromDiskCache(imageView, imageUri);
		}
		if (listener != null) {
			listener.onProgressUpdate(imageUri, (View) imageView, 100, 100);
		}
	}
	
	@Override
	public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
		if (listener != null) {
			listener.onProgressUpdate(imageUri, (View) imageView, -1, -1);
		}
	}
	
	@Override
	public void onLoadingStarted(final String imageUri, final View view) {
	}
}
