/*
 * Background thread that loads every face pack the database lists for the current user, then hands
 * the results to a FaceLoadUiTask on the UI thread. The three lists it fills are parallel: index i
 * of dirNames, bitmaps and lists all describe the same pack. The task is posted even when the
 * query returns nothing. The FaceView's context must be an Activity.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.StorageUtils;

class FaceLoadThread extends Thread {
	final FaceView faceView;

	FaceLoadThread(FaceView view) {
		this.faceView = view;
	}

	@Override
	public void run() {
		List<FaceItemModel> listFaceModels = FaceDb
				.queryFaces(XmppUtils.getCurrentUserName());
		List<List<List<FaceInfo>>> lists = new ArrayList<List<List<FaceInfo>>>();
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		List<String> dirNames = new ArrayList<String>();
		if (listFaceModels != null && listFaceModels.size() != 0) {
			for (FaceItemModel item : listFaceModels) {
				String facepath = StorageUtils.getFacePath("." + item.dirName);
				Bitmap bitmap = FaceLoader.loadBitmap(facepath + File.separator
						+ "icon.png");
				List<List<FaceInfo>> list = FaceLoader.loadFacePages(
						faceView.getContext(), item.dirName, facepath,
						item.configName, 8, false);
				// A pack is skipped when either its icon.png or its pages fail to load, which
				// keeps the three lists the same length.
				if (list != null && bitmap != null) {
					dirNames.add(item.dirName);
					bitmaps.add(bitmap);
					lists.add(list);
				}
			}
		}
		((Activity) faceView.getContext()).runOnUiThread(new FaceLoadUiTask(
				this, lists, bitmaps, dirNames));
	}
}
