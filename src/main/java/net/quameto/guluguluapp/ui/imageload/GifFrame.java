/*
 * One decoded GIF frame: a full-canvas bitmap and its display delay in milliseconds.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Bitmap;

public class GifFrame {
	public Bitmap bitmap;
	public int delay;

	public GifFrame(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
