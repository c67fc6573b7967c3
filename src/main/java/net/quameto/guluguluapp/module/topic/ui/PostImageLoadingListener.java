/*
 * Sets the scale type of the post view's imageView from the load result: CENTER_CROP on success,
 * FIT_XY on failure. Start and cancel leave it unchanged.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PostImageLoadingListener implements ImageLoadingListener {

	final TopicPostContentView view;

	PostImageLoadingListener(TopicPostContentView view) {
		this.view = view;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The parameter named view shadows the field, hence this.view, and the view argument
		// itself goes unused.
		this.view.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.view.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
