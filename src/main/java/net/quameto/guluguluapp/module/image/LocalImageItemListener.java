/*
 * Implements ImageItemCallback by passing each chosen item unchanged to
 * LocalImageBaseActivity.onImageSelected.
 */
package net.quameto.guluguluapp.module.image;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

class LocalImageItemListener implements ImageItemCallback {
	final LocalImageBaseActivity activity;

	LocalImageItemListener(LocalImageBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AttachImageItem item) {
		activity.onImageSelected(item);
	}
}
