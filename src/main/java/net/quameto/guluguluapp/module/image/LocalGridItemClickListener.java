/*
 * On a grid image click, copies the adapter's items into the view's image list. It then reports
 * the item's position, an empty text, those items and the clicked view to the image listener, and
 * ignores null items.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

import net.quameto.guluguluapp.module.image.adapter.OnImageItemClickListener;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

class LocalGridItemClickListener implements OnImageItemClickListener {
	final LocalImageFragmentGridView view;

	LocalGridItemClickListener(LocalImageFragmentGridView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(View view, AttachImageItem ai) {
		if (ai != null) {
			this.view.setImages(this.view.imageAdapter.getItems());
			this.view.getImageListener().onAttachImagesChanged(ai.position, "", this.view.imageAdapter.getItems(), view);
		}
	}
}
