/*
 * Adjusts the cover image view of the first creation step while an image loads into it. A
 * placeholder drawable is set when loading starts. The scale type becomes centre-crop on success,
 * so the photo fills the view, or plain centre on failure.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.R;

class CoverImageLoadingListener implements ImageLoadingListener {
	final CreateStepOneFragment fragment;

	CoverImageLoadingListener(CreateStepOneFragment stepOneFragment) {
		super();
		fragment = stepOneFragment;
	}

	@Override
	public void onLoadingCancelled(String s, View view) {

	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		fragment.addImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason failReason) {
		fragment.addImage.setScaleType(ImageView.ScaleType.CENTER);

	}

	@Override
	public void onLoadingStarted(String uri, View view) {
		// Any error raised while setting the placeholder is printed and swallowed, so the image
		// load still goes on.
		try {
			fragment.addImage.setImageResource(R.drawable.quanziyonghu_da9);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
