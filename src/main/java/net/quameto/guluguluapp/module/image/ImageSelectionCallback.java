/*
 * Contract for a host that follows image browsing. It is told the current index, the chosen bucket
 * name, id and image list, and the grid in use. It also hears of changes to the attached images,
 * of single selections, and when to reload images.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public interface ImageSelectionCallback {
	public void setCurrentIndex(int index);
	public void onAttachImageListUpdated(String selectedBucketName, String selectedBucketId, List<AttachImageItem> attachImages);
	public void setGridView(ImageFragmentGridView imageFragmentGridView);
	public void onAttachImagesChanged(int size, String text, List<AttachImageItem> images, View view);
	public void onAttachImageSelected(int selectedPos, View view, AttachImageItem imageItem);
	public void refreshImages();
}
