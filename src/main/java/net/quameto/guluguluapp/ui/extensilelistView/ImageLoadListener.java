/*
 * Redraws the list after an item image finishes or is cancelled by telling the item's adapter its
 * data changed; loading start and failure do nothing.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
	ImageLoadListener(TimeAxisItemView itemView) {
		this.view = itemView;
	}

	public void onLoadingCancelled(String imageUri, View view) {
		// With no adapter attached, the refresh is simply skipped.
		if (this.view.adapter != null) {
			this.view.adapter.notifyDataSetChanged();
		}
	}

	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (this.view.adapter != null) {
			this.view.adapter.notifyDataSetChanged();
		}
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	public void onLoadingStarted(String imageUri, View view) {
	}

	final TimeAxisItemView view;
}
