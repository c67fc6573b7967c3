/*
 * Callback pair for a reset signal and for delivery of a loaded image list.
 */
package net.quameto.guluguluapp.ui.showimage;

import java.util.ArrayList;

public interface ImageListCallback {
	public void onReset();
	
	public void onImagesLoaded(ArrayList<ImageInfo> imageInfos);
}
