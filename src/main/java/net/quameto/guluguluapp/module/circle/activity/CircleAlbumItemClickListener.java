/*
 * Forwards taps on album grid items to the owning CircleAlbumActivity, passing the tapped position
 * and view so it can show that image.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

class CircleAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final CircleAlbumActivity activity;

	CircleAlbumItemClickListener(CircleAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showImage(position, view);
	}
}
