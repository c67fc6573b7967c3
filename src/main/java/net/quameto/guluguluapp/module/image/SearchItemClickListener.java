/*
 * On any item click, loads the selected images and refreshes fragment 0, whichever item was
 * clicked.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final NetworkImageActivity2 activity;

	SearchItemClickListener(NetworkImageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.loadSelectedImages();
		activity.refreshFragment(0);
	}
}
