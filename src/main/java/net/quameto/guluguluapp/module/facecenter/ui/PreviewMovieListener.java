/*
 * Receives GifLoader results for a FacePreviewPopup and, only when the key matches the popup's
 * current faceKey, hides the spinner and shows the movie, dropping late results for earlier faces.
 */
package net.quameto.guluguluapp.module.facecenter.ui;

import android.graphics.Movie;
import android.view.View;

import net.quameto.guluguluapp.ui.faceview.FaceLoadCallback;

class PreviewMovieListener implements FaceLoadCallback {
	final FacePreviewPopup owner;

	PreviewMovieListener(FacePreviewPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onFaceLoaded(String key, String name) {
	}

	@Override
	public void onMovieLoaded(String key, String name, Movie movie) {
		if ((key == null) || (!key.equals(this.owner.faceKey)))
			return;
		this.owner.loadingBar.setVisibility(View.GONE);
		this.owner.gifView.setMovie(movie);
	}
}
