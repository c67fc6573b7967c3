// Small working replacement for the photo view library's attacher type
// (uk.co.senab.photoview.PhotoViewAttacher), written from its callers. Callers only use its tap
// listener; the zoom handling of this replacement lives in PhotoView.
package uk.co.senab.photoview;

import android.view.View;

public final class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		/** x and y are the tap's place on the photo, as fractions (0..1) of its width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	private PhotoViewAttacher() {
	}
}
