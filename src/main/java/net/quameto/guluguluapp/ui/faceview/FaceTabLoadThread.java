/*
 * Background thread that loads one face pack's icon and pages from the folder StorageUtils gives
 * for "." plus its name. Only when both load does it post a FaceTabUiTask to add the pack; on
 * failure nothing is posted. The FaceView's context must be an Activity for the post.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

import net.quameto.guluguluapp.util.StorageUtils;

class FaceTabLoadThread extends Thread {
	final FaceView faceView;
	final String dirName;
	final String configName;

	FaceTabLoadThread(FaceView view, String dirName, String configName) {
		this.faceView = view;
		this.dirName = dirName;
		this.configName = configName;
	}

	@Override
	public void run() {
		String facepath = StorageUtils.getFacePath("." + dirName);
		Bitmap bitmap = FaceLoader.loadBitmap(facepath + File.separator
				+ "icon.png");
		List<List<FaceInfo>> list = FaceLoader.loadFacePages(
				faceView.getContext(), dirName, facepath, configName, 8, false);
		if (list != null && bitmap != null) {
			((Activity) faceView.getContext()).runOnUiThread(new FaceTabUiTask(
					this, bitmap, list));
		}
	}
}
