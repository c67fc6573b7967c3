/*
 * Static helpers that fill an ImageView from an ImagePackage. Every overload funnels into the
 * eight-argument loadImage, which shows a placeholder, then shows a cached bitmap found by a sized
 * name of the current URL, or else starts an asynchronous load. That load, in loadWithUrlFallback,
 * moves the package's URL index forward on a decode or IO failure and retries, so the same
 * ImagePackage is changed across retries. A completed load either refreshes the given adapter or
 * sets the bitmap on the view.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class LoadImage {
	private LoadImage() {
	}

	/**
	 * A size of 2 picks a gray color placeholder and any other value a small drawable; iconSize is
	 * passed as both maxWidth and size.
	 */
	public static void loadImage(ImageView view, ImagePackage imagePackage,
			int iconSize, int size, BaseAdapter bAdapter) {
		int defaultBg = size == 2 ? R.color.c5_light_gray
				: R.drawable.quanziyonghu_xiao;
		loadImage(imagePackage, view, iconSize, iconSize, defaultBg, 0, bAdapter,
				null);
	}

	/**
	 * Fixes the icon size at 80 dp converted to pixels.
	 */
	public static void loadImage(ImageView view, ImagePackage imagePackage,
			int size, BaseAdapter bAdapter) {

		loadImage(view, imagePackage, ScreenUtils.dpToPx(80.0F), size, bAdapter);
	}

	public static void loadImage(ImagePackage imagePackage, ImageView view,
			int iconSize, int size) {
		loadImage(imagePackage, view, iconSize, size,
				R.drawable.quanziyonghu_xiao9);

	}

	public static void loadImage(ImagePackage imagePackage, ImageView view,
			int iconSize, int size, int defaultBg) {

		loadImage(imagePackage, view, iconSize, size, defaultBg,
				null, null);

	}

	/**
	 * A null package or a null current URL leaves just the placeholder. A cached bitmap that is
	 * not recycled shows at once, with landscape or square images center-cropped and portrait ones
	 * stretched: 200x100 crops, while 100x200 stretches.
	 */
	public static void loadImage(ImagePackage imagePackage, ImageView view,
			int maxWidth, int size, int defaultBg,
			long imagePackageId, BaseAdapter bAdapter, AbsListView listView) {

		view.setImageResource(defaultBg);

		if (imagePackage != null) {
			String tempUrl = imagePackage.getCurrentUrl();
			if (tempUrl != null) {
				// The cache key depends on maxWidth and size as well as on the URL.
				String tempUrlName = ContentTextUtils.getSizedImageName(
						tempUrl, false, maxWidth, size);

				Bitmap bitmap = YoYoApplication.getInstance()
						.getCachedBitmap(tempUrlName);

				if(view != null){
					view.setTag(tempUrl);
				}
				
				if (bitmap != null && !bitmap.isRecycled()) {
					view.setImageBitmap(bitmap);

					if (bitmap.getWidth() >= bitmap.getHeight()) {
						view.setScaleType(ScaleType.CENTER_CROP);
					} else {
						view.setScaleType(ScaleType.FIT_XY);
					}
				} else {
					view.setScaleType(ScaleType.FIT_XY);
					loadWithUrlFallback(imagePackage, view, maxWidth, size,
							defaultBg, imagePackageId, bAdapter, listView);

				}

			}
		}
	}

	public static void loadImage(ImagePackage imagePackage, ImageView view,
			int iconSize, int size, int defaultBg, BaseAdapter bAdapter,
			AbsListView listView) {

		loadImage(imagePackage, view, iconSize, size, defaultBg, 0, bAdapter,
				listView);
	}

	/**
	 * The failure listener calls this method again after advancing the index, so retries go on
	 * until no usable next URL remains.
	 */
	static void loadWithUrlFallback(final ImagePackage imagePackage,
			final ImageView imageView, final int maxWidth, final int maxHeight,
			final int defaultBg, final long imagePackageId,
			final BaseAdapter bAdapter, final AbsListView listView) {

		final String currentUrl = imagePackage.getCurrentUrl();
		if (currentUrl != null) {
			MultimediaUtil.loadImage(currentUrl, imageView, defaultBg,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

							// 解码或读取失败时换下一个地址重试
							if (failReason.getType() == FailType.DECODING_ERROR
									|| failReason.getType() == FailType.IO_ERROR) {

								imagePackage
										.setCurrentUrlIndex(imagePackage
												.getCurrentUrlIndex() + 1);
								String nextUrl = imagePackage.getCurrentUrl();
								// A next URL that is empty, equal to the failed one, contained in
								// it or containing it ends the retries, which keeps the same
								// address from being loaded again and again.
								if (!TextUtils.isEmpty(nextUrl)
										&& !nextUrl.equals(imageUri)
										&& !nextUrl.contains(imageUri)
										&& !imageUri.contains(nextUrl)) {

									loadWithUrlFallback(imagePackage, imageView,
											maxWidth, maxHeight, defaultBg,
											imagePackageId, bAdapter, listView);
								}
							} else {
								// Other failure types do not retry; the view keeps FIT_XY and is
								// laid out and redrawn.
								imageView.setScaleType(ScaleType.FIT_XY);
								imageView.requestLayout();
								imageView.invalidate();
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							// Without an adapter, the bitmap is set only if the loaded URI and the
							// starting URL overlap, so a bitmap from a different address is not
							// applied. The scale rule matches the one used for cached bitmaps.
							if (bAdapter != null) {
								bAdapter.notifyDataSetChanged();
							} else if (imageUri.contains(currentUrl)||currentUrl.contains(imageUri)) {
								if (loadedImage.getWidth() >= loadedImage
										.getHeight()) {
									imageView.setScaleType(ScaleType.CENTER_CROP);
								} else {
									imageView.setScaleType(ScaleType.FIT_XY);
								}
								imageView.setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							if (DebugLogcat.DEBUG) {
								DebugLogcat.logDebug("onLoadingCancelled",
										imageUri);
							}
						}
					});

		}
	}
}
