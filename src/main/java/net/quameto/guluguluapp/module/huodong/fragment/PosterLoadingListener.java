/*
 * Sets the poster view's scale type from the image loader's result: CENTER_CROP when loading
 * succeeds, CENTER when it fails or is cancelled.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PosterLoadingListener implements ImageLoadingListener {

	final HuodongDetailFragment fragment;

	PosterLoadingListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}
	public void onLoadingCancelled(String imageUri, View view) {
		fragment.posterImage.setScaleType(ImageView.ScaleType.CENTER);
	}
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		fragment.posterImage.setScaleType(ImageView.ScaleType.CENTER);
	}
	/**
	 * Does nothing at start, so the scale type stays as it was until a result comes in.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {}
}
