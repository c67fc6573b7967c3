/*
 * Looping AnimationDrawable for a decoded GIF. The constructor adds frame 0 at once and takes the
 * drawable's size from it. It then hands the decoder to a FrameLoader, which appends the remaining
 * frames either on a new thread or, when loading synchronously, before the constructor returns.
 * firstFrame, decoder and loaded are shared with FrameLoader.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import net.quameto.guluguluapp.module.YoYoApplication;

public class ImageDrawable extends AnimationDrawable {
	Bitmap firstFrame;
	ImageBitmap decoder;
	boolean loaded;
	private int frameWidth;
	private int frameHeight;

	/**
	 * Created during field initialisation, so it exists before the constructor body calls
	 * startLoading.
	 */
	private Runnable loaderTask = new FrameLoader(this);
	
	public ImageDrawable(ImageBitmap decoder) {
		this(decoder, false);
	}
	
	public ImageDrawable(ImageBitmap decoder, boolean isLoadSynchronized) {
		startLoading(decoder, isLoadSynchronized);
	}

	/**
	 * Requires a decoder that already holds frame 0, since that frame's size is read directly. The
	 * intrinsic and minimum sizes stay fixed at it.
	 */
	private void startLoading(ImageBitmap decoder, boolean isLoadSynchronized) {
		loaded = false;
		this.decoder = decoder;
		firstFrame = decoder.getFrame(0);
		frameHeight = firstFrame.getHeight();
		frameWidth = firstFrame.getWidth();
		
		addFrame(new BitmapDrawable(YoYoApplication.getInstance().getResources(), firstFrame),
				decoder.getDelay(0));
		setOneShot(false);
		setVisible(true, true);
		
		if (isLoadSynchronized) {
			loaderTask.run();
		} else {
			Thread loadingThread = new Thread(loaderTask);
			loadingThread.start();
		}
	}
	
	public Bitmap getFirstFrame() {
		return firstFrame;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return frameHeight;
	}
	
	@Override
	public int getIntrinsicWidth() {
		return frameWidth;
	}
	
	@Override
	public int getMinimumHeight() {
		return frameHeight;
	}
	
	@Override
	public int getMinimumWidth() {
		return frameWidth;
	}
	
}
