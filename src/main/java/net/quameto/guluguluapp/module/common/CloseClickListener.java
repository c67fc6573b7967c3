/*
 * Click listener that finishes the TakePhotoTransferActivity it was built with, closing that
 * screen.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TakePhotoTransferActivity activity;

	CloseClickListener(TakePhotoTransferActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
