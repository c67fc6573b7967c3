/*
 * Fills the owning adapter's bitmap cache as the image loader finishes portraits; only a completed
 * load does anything, while start, failure and cancel callbacks are ignored.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.SoftReference;

import net.quameto.guluguluapp.util.ContentTextUtils;

/**
 * Keeps each loaded portrait in the adapter's bitmap cache, under the URL without its size suffix.
 */
class PortraitImageLoadingListener implements ImageLoadingListener {

	/**
	 * The adapter whose bitmapCache receives each bitmap; the listener keeps no state of its own.
	 */
	final FriendTraversingAdapter adapter;

	PortraitImageLoadingListener(FriendTraversingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null URI or bitmap leaves the cache unchanged.
		if (imageUri != null && loadedImage != null) {
			// Keyed by the stripped URL, so loads of one portrait at different sizes share one
			// entry and the latest load overwrites it; the SoftReference lets the bitmap be
			// reclaimed under memory pressure.
			adapter.bitmapCache.put(ContentTextUtils.stripSizeSuffix(imageUri), new SoftReference<Bitmap>(loadedImage));
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
