/*
 * Forwards a photo's manage click to CircleAlbumActivity.toggleSelect, together with the album at
 * the clicked position.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;
import net.quameto.guluguluapp.module.circle.bean.CircleAlbumModel;

class CircleAlbumManageListener implements CircleManageClickListener {

	final CircleAlbumActivity activity;

	CircleAlbumManageListener(CircleAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCircleManageCLickListener(View v, int ContainPosition,
			ArrayList<Integer> totalPosition) {

	}

	@Override
	public void onCircleMangeClickListenter(View v, int CirclePosition,
			int mItemPositon) {
		// CirclePosition indexes albums directly, so it must be a valid index into that list. The
		// clicked view and that album go along for toggleSelect to update.
		activity.toggleSelect(CirclePosition, v,
				activity.albums.get(CirclePosition));
	}

}
