/*
 * Opens the activity poster in the full-screen image viewer. It splits the poster URL into
 * thumbnail and full image, derives a sized URL from the poster view's current width and height,
 * and seeds the application's bitmap cache with the bitmap already on screen when that URL has no
 * cached entry.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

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

class PosterClickListener implements View.OnClickListener {

	final HuodongDetailFragment fragment;

	PosterClickListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		ArrayList<ImageInfo> urls = new ArrayList<ImageInfo>();
		ImageInfo info = new ImageInfo();
		// the poster url may hold "thumb#original"
		String[] posterUrlArr = fragment.huodongDetail.getPosterUrl().split("#");
		// The poster URL must be non-null because split is called on it; split never returns null,
		// so the else branch is the one that runs.
		if(posterUrlArr == null){
			info.url = fragment.huodongDetail.getPosterUrl();
			info.thumbUrl = fragment.huodongDetail.getPosterUrl();
		}else{
			// "a#b" gives thumbUrl "a" and url "b"; with no "#", both use the whole string, and
			// parts after the second are ignored.
			if(posterUrlArr.length == 1){
				info.url = posterUrlArr[0];
				info.thumbUrl = posterUrlArr[0];
			}else{
				info.url = posterUrlArr[1];
				info.thumbUrl = posterUrlArr[0];
			}
		}
		info.objectId = fragment.huodongDetail.creatorId;
		urls.add(info);

		// The a_10 dimension, cast to int, is used for both size arguments of the viewer.
		int size = (int) fragment.getResources().getDimension(R.dimen.a_10);
		String originalUrl = ContentTextUtils.getSizedImageName(
				ContentTextUtils.resolveImageUrl(info.url, 0),
				false, fragment.posterImage.getWidth(),
				fragment.posterImage.getHeight());
		info.originalUrl = originalUrl;

		Bitmap bmp = YoYoApplication.getInstance().getCachedBitmap(originalUrl);
		if (bmp == null) {
			Drawable drawable = fragment.posterImage.getDrawable();
			if (drawable != null
					&& drawable instanceof BitmapDrawable) {
				bmp = ((BitmapDrawable) drawable).getBitmap();
			}

			// A recycled bitmap is never cached, and the cache entry is keyed by the sized URL,
			// not the raw one.
			if (bmp != null && !bmp.isRecycled()) {
				YoYoApplication.getInstance().putCachedBitmap(originalUrl,
						bmp);
			}
		}
		ShowImageWindow.open(fragment.posterImage,
				urls, 0, 1, size, size,
				4);
	}
}
