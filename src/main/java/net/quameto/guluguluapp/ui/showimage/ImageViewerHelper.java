/*
 * Abstract viewer base whose subclasses supply the view, page and readiness. An optional callback
 * gets lists from setImages and a reset from notifyReady; both are skipped while no callback is
 * set.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

import java.util.ArrayList;

public abstract class ImageViewerHelper {
	private ImageListCallback listener;
	
	public abstract View getView();
	
	public void setImages(final ArrayList<ImageInfo> imageInfos) {
		if (listener != null) {
			listener.onImagesLoaded(imageInfos);
		}
	}
	
	public abstract void setPage(int page);
	
	public abstract boolean isReady();
	
	public void setListener(final ImageListCallback listener) {
		this.listener = listener;
	}
	
	public void notifyReady() {
		if (listener != null) {
			listener.onReset();
		}
	}
}
