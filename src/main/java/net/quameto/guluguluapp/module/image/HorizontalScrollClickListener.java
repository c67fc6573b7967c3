/*
 * Turns a click on any view it is attached to into a click on the scroll view's okButton,
 * delivered only if okClickListener is set.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

class HorizontalScrollClickListener implements View.OnClickListener {
	final LocalImageHorizontalScrollView view;

	HorizontalScrollClickListener(LocalImageHorizontalScrollView view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		if (this.view.okClickListener != null) {
			this.view.okClickListener.onClick(this.view.okButton);
		}
	}
}
