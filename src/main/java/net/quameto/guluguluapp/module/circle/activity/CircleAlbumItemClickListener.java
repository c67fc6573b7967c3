package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

class CircleAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final CircleAlbumActivity activity;

	CircleAlbumItemClickListener(CircleAlbumActivity circlealbumactivity) {
		activity = circlealbumactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		activity.showImage(i, view);
	}
}
