/*
 * Runs on the UI thread to replace the FaceView's pack data with freshly loaded lists and rebuild
 * its tabs. It then selects the first tab.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;

class FaceLoadUiTask implements Runnable {
	final FaceLoadThread loader;
	final List lists;
	final List bitmaps;
	final List dirNames;

	FaceLoadUiTask(FaceLoadThread loader, List lists, List bitmaps,
			List dirNames) {
		this.loader = loader;
		this.lists = lists;
		this.bitmaps = bitmaps;
		this.dirNames = dirNames;
	}

	@Override
	public void run() {
		if (loader.faceView.faceGroups == null) {
			loader.faceView.faceGroups = new ArrayList<List<List<FaceInfo>>>();
		} else {
			loader.faceView.faceGroups.clear();
		}
		if (loader.faceView.bitmaps == null) {
			loader.faceView.bitmaps = new ArrayList<Bitmap>();
		} else {
			loader.faceView.bitmaps.clear();
		}
		// keys is cleared without a null check, so it must already exist on the FaceView.
		loader.faceView.keys.clear();

		loader.faceView.faceGroups.addAll(lists);
		loader.faceView.bitmaps.addAll(bitmaps);
		loader.faceView.keys.addAll(dirNames);
		// Tabs go in a fixed order: the built-in emoji tab, one tab per pack numbered from 1, then
		// the add tab marked -1. Two packs give four tabs.
		loader.faceView.addTab(-1, 0, R.drawable.emoji0, null, null, true, null);

		if (loader.faceView.bitmaps.size() != 0) {
			for (int i = 0; i < loader.faceView.bitmaps.size(); i++) {
				loader.faceView.addTab(-1, i + 1, 0,
						loader.faceView.bitmaps.get(i), null, false,
						loader.faceView.faceGroups.get(i));
			}
		}
		loader.faceView.addTab(-1, -1, R.drawable.chat_add_bnt_selector_xml,
				null, null, false, null);

		loader.faceView.setTab(0);
	}

}
