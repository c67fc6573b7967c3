/*
 * Universal Image Loader listener for the circle poster. It shows a placeholder when loading
 * starts, and when loading completes it keeps the loaded bitmap and its URI on the fragment.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.util.BitmapUtil;

/**
 * CircleHome图片下载监听器
 */
class HomeImageLoadingListener implements ImageLoadingListener {
	
	final CircleHomeFragment homeFragment;
	
	HomeImageLoadingListener(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Any Throwable from loading the placeholder, including errors, is printed and swallowed.
		try {
			homeFragment.posterImage.setImageBitmap(BitmapUtil.loadPosterPlaceholder());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The result is kept in either of two cases. First, a circle exists and its poster URL is
		// null, the URI is null, or the poster URL contains the URI. Second, no bitmap is kept yet
		// or the kept one was recycled. E.g. posterUrl "a/b.jpg?x" and URI "a/b.jpg" match.
		if ((homeFragment.circle != null
				&& (homeFragment.circle.posterUrl == null || imageUri == null || homeFragment.circle.posterUrl.contains(imageUri)))
				|| (homeFragment.posterBitmap == null || homeFragment.posterBitmap.isRecycled())) {// 如果没有保存或者已经保存但是被回收了，都需要重新保存下
			homeFragment.cachedPosterUrl = imageUri;
			homeFragment.posterBitmap = loadedImage;
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
	
}
