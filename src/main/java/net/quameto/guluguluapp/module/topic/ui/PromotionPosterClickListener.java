/*
 * Opens the image viewer on a promotion poster. It splits posterUrl into full and thumb URLs and
 * derives a sized originalUrl. When that key is not in the cache, it seeds the cache from the
 * poster ImageView, then opens a one-image, one-column viewer.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.ContentTextUtils;

class PromotionPosterClickListener implements View.OnClickListener {
	final ActivityPromotionDisplayView view;

	PromotionPosterClickListener(ActivityPromotionDisplayView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		ArrayList<ImageInfo> alImgInfo = new ArrayList<ImageInfo>();
		ImageInfo imgInfo = new ImageInfo();

		// posterUrl may hold two URLs joined by '#'. For "a#b", thumbUrl is "a" and url is "b".
		// With no '#', both take the whole string.
		String[] urls = view.activity.posterUrl.split("#");
		if (urls == null) {
			imgInfo.url = view.activity.posterUrl;
			imgInfo.thumbUrl = view.activity.posterUrl;
		} else {
			if (urls.length == 1) {
				imgInfo.url = urls[0];
				imgInfo.thumbUrl = urls[0];
			} else {
				imgInfo.url = urls[1];
				imgInfo.thumbUrl = urls[0];
			}
		}
		imgInfo.objectId = view.activityTitle;
		alImgInfo.add(imgInfo);
		int itemSize = (int) view.getResources().getDimension(R.dimen.a_10);
		// The size is a_10 times 23.7 and 30.8, truncated. With itemSize 10 that gives 237 by 308
		// pixels.
		imgInfo.originalUrl = ContentTextUtils.getSizedImageName(
				ContentTextUtils.resolveImageUrl(imgInfo.url, 0), false,
				(int) (itemSize * 23.7), (int) (itemSize * 30.8));
		Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(
				imgInfo.originalUrl);
		if (bitmap == null) {
			Drawable drawable = view.activityImageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				YoYoApplication.getInstance().putCachedBitmap(
						imgInfo.originalUrl, bitmap);
			}
		}
		// The last argument sits where the grid passes its reportType.
		ShowImageWindow.open(view.activityImageView, alImgInfo, 0, 1, itemSize,
				itemSize, 4);
	}
}
