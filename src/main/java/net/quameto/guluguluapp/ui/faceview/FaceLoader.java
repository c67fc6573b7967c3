/*
 * Loads face sets for paged display. loadFacePages reads a serialized list of face descriptions
 * stored beside the images and turns each entry into a FaceInfo. Each icon is either a drawable
 * resource id or a bitmap decoded from a PNG, and getPageItems then cuts the list into pages.
 * Decoded bitmaps go through a shared LRU cache keyed by file path.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.facecenter.model.LocalFaceModel;
import net.quameto.guluguluapp.util.StorageUtils;

public class FaceLoader {

	/**
	 * Static cache shared by every caller; its capacity is the maximum heap divided by 1024 and
	 * then by 8.
	 */
	public static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

	public static Bitmap loadBitmap(String filePath) {
		Bitmap btp = bitmapCache.get(filePath);
		if (btp == null) {
			InputStream fis = null;
			try {
				fis = new FileInputStream(filePath);
				btp = BitmapFactory.decodeStream(fis);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			// A failed open or decode leaves btp null, and null is not cached, so a later call
			// reads the file again.
			if (btp != null) {
				bitmapCache.put(filePath, btp);
			}
		}

		return btp;
	}

	private static List<FaceInfo> getPageItems(int pageIndex,
			List<FaceInfo> data, int number, boolean hasDel) {
		// Example with 25 items and number 8: page 3 runs from index 24 to 32, clamped to 25, so
		// it holds one item.
		int fromIndex = pageIndex * number;
		int toIndex = fromIndex + number;
		if (toIndex > data.size()) {
			toIndex = data.size();
		}
		List<FaceInfo> tempList = new ArrayList<FaceInfo>();
		tempList.addAll(data.subList(fromIndex, toIndex));
		// With hasDel every page ends with number + 1 entries: blanks fill it up to number, then a
		// delete entry follows. In the example above, one item, seven blanks and the delete entry
		// make nine. Without hasDel the final page may be shorter than number.
		if (hasDel) {
			if (tempList.size() < number) {
				for (int i = tempList.size(); i < number; i++) {
					FaceInfo tempInfo = new FaceInfo();
					tempList.add(tempInfo);
				}
			}
			if (tempList.size() == number && hasDel) {
				FaceInfo tempInfo = new FaceInfo();
				tempInfo.setIndex(R.drawable.pinglun_biaoqing_del);
				tempList.add(tempInfo);
			}
		}
		return tempList;
	}

	public static List<List<FaceInfo>> loadFacePages(Context context,
			String type, String facePngPath, String faceJsonFileName,
			int pageSize, boolean isbuildIn) {
		// The description file is a dot-prefixed name in the image directory, for example
		// dir/.faces for a faceJsonFileName of faces.
		String jsonPath = facePngPath + File.separator + "." + faceJsonFileName;
		File jsonFile = new File(jsonPath);
		if (!jsonFile.exists()) {
			return null;
		}
		ArrayList jsonObj = (ArrayList) StorageUtils.readObjectFromFile(jsonPath);
		if (jsonObj == null) {
			return null;
		}
		List<List<FaceInfo>> result = new ArrayList<List<FaceInfo>>();
		List<FaceInfo> datas = new ArrayList<FaceInfo>();
		try {
			List<LocalFaceModel> faces = (List<LocalFaceModel>) jsonObj;
			for (LocalFaceModel subMode : faces) {
				String configName = subMode.bigFaceName;
				String dataName = subMode.samllFaceName;

				FaceInfo tempInfo = new FaceInfo();
				tempInfo.setDirName(type);
				// Built-in sets look up the icon by drawable name in this package; other sets
				// decode dataName.png from the image directory, which can leave a null icon.
				if (isbuildIn) {
					int iconId = context.getResources().getIdentifier(dataName,
							"drawable", context.getPackageName());
					tempInfo.setIndex(iconId);
				} else {
					Bitmap iconBm = loadBitmap(facePngPath + File.separator
							+ dataName + ".png");
					tempInfo.setIcon(iconBm);
				}

				tempInfo.setName(subMode.desc);
				tempInfo.setConfigName(configName);
				tempInfo.setDataName(subMode.gifUrl);

				datas.add(tempInfo);
			}
			// An empty description list gives zero pages and an empty, non-null result.
			int pageCount = (int) Math.ceil(datas.size() * 1.0 / pageSize
					* 1.0);
			for (int i = 0; i < pageCount; i++) {
				List<FaceInfo> tempList = getPageItems(i, datas, pageSize,
						isbuildIn);
				result.add(tempList);
			}

		} catch (Exception ex) {
			// Any failure while converting, such as an element that is not a LocalFaceModel, drops
			// all pages and returns null.
			ex.printStackTrace();
			return null;
		}
		return result;
	}

}
