/*
 * On click, loads the selected images and then refreshes fragment 0, in that order.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final NetworkImageActivity2 activity;

	SearchClickListener(NetworkImageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadSelectedImages();
		activity.refreshFragment(0);
	}
}
