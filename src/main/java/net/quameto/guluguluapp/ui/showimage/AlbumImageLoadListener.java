/*
 * Reacts to the result of loading one album page's image. A failure or a null drawable hides the
 * page's view. A drawable with a first frame is shown, and its progress bar is either finished or
 * hidden. Otherwise the pager adapter reloads the image from the file path that GifLoader derives
 * from the request tag.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

import net.quameto.guluguluapp.ui.imageload.GifLoader;
import net.quameto.guluguluapp.ui.imageload.ImageLoadCallback;
import net.quameto.guluguluapp.ui.imageload.ImageDrawable;

class AlbumImageLoadListener implements ImageLoadCallback {
	final ImagePagerAdapter window;
	View view;
	VideoPhotoView imageView;
	int position;
	AlbumItemInfo info;
	
	public AlbumImageLoadListener(final ImagePagerAdapter window, final View view, final VideoPhotoView imageView, final int position,
			final AlbumItemInfo info) {
		super();
		
		this.window = window;
		this.view = view;
		this.imageView = imageView;
		this.position = position;
		this.info = info;
	}
	
	@Override
	public void onLoadFailed(final String errMsg, final String requestUrl) {
		view.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadSucceeded(final String errorMessage, final String tag, final ImageDrawable drawable, final boolean fromLoader) {
		if (drawable == null) {
			view.setVisibility(View.GONE);
		} else if (drawable.getFirstFrame() != null) {
			imageView.setImageDrawable(drawable);
			drawable.setVisible(true, true);
			// When fromLoader is false, the bar is set full at 100 of 100 and
			// postDelayedDraw(800L) is called; when it is true, the bar is hidden at once.
			if (!fromLoader) {
				info.progressBar.setMax(100);
				info.progressBar.setProgress(100);
				info.progressBar.postDelayedDraw(800L);
			} else {
				info.progressBar.setVisibility(View.GONE);
			}
		} else {
			// No decoded frame yet: load the image from its local file instead
			window.loadItemImage(imageView, info, GifLoader.resolveFilePath(tag));
		}
	}
}
