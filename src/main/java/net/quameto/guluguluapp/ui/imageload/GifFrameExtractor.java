/*
 * Saves the first frame of a GIF file as a JPEG at a target path. Decoding stops after frame 0.
 * The bitmap is recycled once it is written, and a failure to decode or save surfaces as a
 * NullPointerException.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Bitmap;

import java.io.FileInputStream;

import net.quameto.guluguluapp.util.BitmapUtil;

public class GifFrameExtractor {
	public static void extractFirstFrame(String filePath, String targetPath) {
		FileInputStream fileInputStream = null;
		Bitmap bitmap = null;
		try {
			fileInputStream = new FileInputStream(filePath);
			// Read errors are swallowed here; the null check on the bitmap below is how a failure
			// is reported.
			bitmap = new ImageBitmap(fileInputStream).getFrame(0);
		} catch (Exception e) {
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Exception e) {
			}
		}
		if (bitmap == null) {
			throw new NullPointerException();
		}
		Object[] values = BitmapUtil.compressAndSaveBitmap(bitmap, targetPath, "jpg");
		try {
			bitmap.recycle();
		} catch (Exception e) {
		}
		if ((values == null) || (values[0] == null)) {
			throw new NullPointerException();
		}
	}
}
