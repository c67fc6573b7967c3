/*
 * Deselects a picked image when its view is clicked. The item comes from the clicked view's tag.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

class HorizontalScrollItemClickListener implements View.OnClickListener {
	final LocalImageHorizontalScrollView view;

	HorizontalScrollItemClickListener(LocalImageHorizontalScrollView view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		// A tag that is not an AttachImageItem throws ClassCastException here.
		AttachImageItem ai = (AttachImageItem) view.getTag();
		this.view.unselectItem(ai);
	}
}
