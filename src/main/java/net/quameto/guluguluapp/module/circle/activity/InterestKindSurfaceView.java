/*
 * SurfaceView that starts an InterestKindDrawThread each time its surface is created, and stops it
 * when the surface is destroyed. Registering itself as the holder callback ties the thread's life
 * to the life of the surface.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class InterestKindSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private InterestKindDrawThread drawThread;
	final InterestKindActivity2 activity;

	public InterestKindSurfaceView(InterestKindActivity2 activity, Context context) {
		super(context);
		this.activity = activity;

		this.holder = getHolder();
		this.holder.addCallback(this);

		// This first thread is never started, because surfaceCreated replaces it. A Thread can be
		// started only once, so every new surface needs a new one.
		drawThread = new InterestKindDrawThread(activity, this.holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.drawThread = new InterestKindDrawThread(this.activity, this.holder);
		this.drawThread.running = true;
		this.drawThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared, without waiting for the thread. The thread stops after
		// finishing its current pass, which can take up to the one-second sleep.
		this.drawThread.running = false;
	}
}
