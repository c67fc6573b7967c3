/*
 * Runs on the UI thread to append one loaded pack to the FaceView's parallel bitmaps, faceGroups
 * and keys lists. It then clears both layouts and rebuilds every tab in the same order
 * FaceLoadUiTask uses.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;

class FaceTabUiTask implements Runnable {
	final FaceTabLoadThread loader;
	final Bitmap bitmap;
	final List faceLists;
	FaceTabUiTask(FaceTabLoadThread loader, Bitmap bitmap, List faceLists) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.faceLists = faceLists;
	}

	@Override
	public void run() {
		if (loader.faceView.faceGroups == null) {
			loader.faceView.faceGroups = new ArrayList<List<List<FaceInfo>>>();
		}
		if (loader.faceView.bitmaps == null) {
			loader.faceView.bitmaps = new ArrayList<Bitmap>();
		}
		loader.faceView.bitmaps.add(bitmap);
		loader.faceView.faceGroups.add(faceLists);
		loader.faceView.keys.add(loader.dirName);

		// Both layouts are emptied before addTab, because all tabs, older packs included, are
		// added again below.
		loader.faceView.facePageLayout.removeAllViews();
		loader.faceView.tabLayout.removeAllViews();

		loader.faceView.addTab(-1, 0, R.drawable.emoji0, null, null, true,
				null);

		if (loader.faceView.bitmaps.size() != 0) {
			for (int i = 0; i < loader.faceView.bitmaps.size(); i++) {
				loader.faceView.addTab(-1, i + 1, 0,
						loader.faceView.bitmaps.get(i), null, false,
						loader.faceView.faceGroups.get(i));
			}
		}
		loader.faceView.addTab(-1, -1, R.drawable.chat_add_bnt_selector_xml,
				null, null, false, null);
		// Selects the last child of the page layout after the rebuild.
		int index = loader.faceView.facePageLayout.getChildCount() - 1;
		loader.faceView.setTab(index);
	}
}
