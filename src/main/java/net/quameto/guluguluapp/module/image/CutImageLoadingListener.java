/*
 * Listens to an image-loader request for the crop screen. Cancel, failure and completion all hide
 * the loading dialog, and only a completed, non-recycled bitmap marks the activity ready to crop.
 */
package net.quameto.guluguluapp.module.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class CutImageLoadingListener implements ImageLoadingListener {
	final CutImageActivity activity;

	CutImageLoadingListener(CutImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap result) {
		try {
			if (result != null && !result.isRecycled()) {	
				activity.cropReady = true;
			}
			// The result is shown even when null or recycled, and then cropReady keeps its old
			// value. An exception here is printed, and the finally block still hides the dialog.
			activity.imageView.setImageBitmap(result);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			LoadingDialog.hideLoading();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}
}
