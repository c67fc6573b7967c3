/*
 * Callbacks for a loaded face name with its folder, and for a decoded Movie with its path and key.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.graphics.Movie;

public interface FaceLoadCallback {
	public void onFaceLoaded(String faceName, String folder);
	
	public void onMovieLoaded(String path, String keyPath,Movie movie);
}
