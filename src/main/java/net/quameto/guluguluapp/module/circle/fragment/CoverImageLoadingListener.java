/*
 * Universal Image Loader listener that sets the scale type of the fragment's logo image from the
 * load outcome, not of the view it is passed. A loaded bitmap gets CENTER_CROP so it fills the
 * view. A failure gets CENTER, which draws the current drawable at its own size without scaling.
 * Start and cancel leave it unchanged.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverImageLoadingListener implements ImageLoadingListener {
	final CircleHomeFragment fragment;

	CoverImageLoadingListener(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		fragment.logoImage.setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
