/*
 * Holds an optional image list callback; dispatchImageList forwards a list to it and does nothing
 * while none is set.
 */
package net.quameto.guluguluapp.ui.showimage;

import java.util.ArrayList;

public abstract class ImageActionListener {
	private ImageListCallback listener;
	
	public void dispatchImageList(final ArrayList<ImageInfo> imageInfos) {
		if (listener != null) {
			listener.onImagesLoaded(imageInfos);
		}
	}
	
	public void setListener(final ImageListCallback callback) {
		listener = callback;
	}
}
