/*
 * Image-loading callback for the fate test result screen. Only a completed load with a non-null
 * bitmap has an effect, placing that bitmap into the activity's resultImage view. Start, failure
 * and cancellation do nothing, so the view keeps whatever it showed before.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the loaded test result image in the result screen.
 */
class FateImageListener implements ImageLoadingListener {

	final FateTestResultActivity activity;

	FateImageListener(FateTestResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			activity.resultImage.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
