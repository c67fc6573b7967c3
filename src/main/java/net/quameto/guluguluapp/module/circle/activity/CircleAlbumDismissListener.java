/*
 * Click listener that closes CircleAlbumActivity's delete dialog, holding the activity only to
 * reach deleteDialog.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class CircleAlbumDismissListener implements View.OnClickListener {

	final CircleAlbumActivity activity;

	CircleAlbumDismissListener(CircleAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
	}

}
