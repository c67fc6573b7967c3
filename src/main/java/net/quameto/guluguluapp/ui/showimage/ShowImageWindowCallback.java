/*
 * Links image list events to the window. A reset renotifies the current position. A new list
 * replaces the images, rebuilds album items, refreshes the pager and counter, and goes on to any
 * action listener.
 */
package net.quameto.guluguluapp.ui.showimage;

import java.util.ArrayList;

class ShowImageWindowCallback implements ImageListCallback {
	final ShowImageWindow window;
	
	ShowImageWindowCallback(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onReset() {
		window.notifyPosition(window.initialPosition);
	}
	
	@Override
	public void onImagesLoaded(final ArrayList<ImageInfo> imageInfos) {
		window.imageInfos = imageInfos;
		window.buildAlbumItems();
		window.pagerAdapter.notifyDataSetChanged();
		window.pageText.setText(String.format(window.pageFormat, window.initialPosition + 1, window.albumItems.size()));
		if (window.actionListener != null) {
			window.actionListener.dispatchImageList(imageInfos);
		}
	}
}
