/*
 * Draw loop for a SurfaceHolder that runs while running is true. Each pass locks the canvas and
 * paints a black background and a white square. It then writes an increasing counter, waits a
 * second and posts the frame.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

class InterestKindDrawThread extends Thread {
	private SurfaceHolder holder;
	public boolean running;
	final InterestKindActivity2 activity;

	public InterestKindDrawThread(InterestKindActivity2 activity, SurfaceHolder holder) {
		this.activity = activity;

		this.holder = holder;
		running = true;
	}

	public void run() {
		int i = 0;
		while (running) {
			Canvas canvas = null;
			try {
				// Locking on the holder keeps drawing from overlapping any other code that
				// synchronizes on the same holder.
				synchronized (holder) {
					canvas = holder.lockCanvas();
					canvas.drawColor(Color.BLACK);
					Paint paint = new Paint();
					paint.setColor(Color.WHITE);
					canvas.drawRect(new Rect(100, 50, 300, 250), paint);

					// Draws the counter once per second
					canvas.drawText(i++ + "", 100.0F, 310.0F, paint);

					// The sleep happens before the frame is posted and while the lock is held, so
					// each frame becomes visible about one second after it is drawn, showing
					// counter values 0, 1, 2 and so on.
					Thread.sleep(1000L);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The canvas is unlocked only when lockCanvas returned one. If it returned null,
				// drawColor throws, the exception is printed and the loop tries again at once
				// without waiting.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
