/*
 * Finishes decoding an ImageDrawable's GIF. It makes the decoder read every remaining frame and
 * appends frames 1 onward to the animation with their delays. It then marks the drawable loaded
 * and drops its decoder.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import net.quameto.guluguluapp.module.YoYoApplication;

class FrameLoader implements Runnable {
	final ImageDrawable drawable;
	
	FrameLoader(ImageDrawable drawable) {
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		// The decoder field is read again inside the lock, so it must still be non-null when this
		// runs; it is cleared at the end.
		synchronized (drawable.decoder) {
			// The decoder's first read stopped after frame 0. close() reads the rest and closes
			// the stream, so getFrameCount() afterwards counts them all.
			drawable.decoder.close();
			int frameCount = drawable.decoder.getFrameCount();
			
			if ((drawable.firstFrame == null) || drawable.firstFrame.isRecycled()) {
				drawable.firstFrame = drawable.decoder.getFrame(0);
			}
			
			// Frame 0 was already added when the drawable was built, so only the later frames are
			// appended here.
			for (int i=1; i<frameCount; i++) {
				Bitmap frameBitmap = drawable.decoder.getFrame(i);
				if ((drawable.firstFrame == null) || drawable.firstFrame.isRecycled()) {
					drawable.firstFrame = frameBitmap;
				}
				
				int delay = drawable.decoder.getDelay(i);
				drawable.addFrame(new BitmapDrawable(YoYoApplication.getInstance().getResources(), frameBitmap), delay);
			}
			
			drawable.loaded = true;
			drawable.decoder = null;
		}
	}
}
