/*
 * View that rains copies of one bitmap down the screen. start resets the drops and posts
 * frameUpdater; each onDraw moves and draws the active drops, adds 3 or 4 drops every 800 ms up to
 * 20, and reposts itself after 10 ms. After durationMillis, drops leaving the view are no longer
 * recycled, and once none remain the listener's onAnimationEnd fires and no further frame is
 * posted.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import java.util.Random;

public class FaceRainView extends View {
	public FaceRainView(Context context) {
		super(context);
	}

	public FaceRainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceRainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * From 0 this reaches the cap of 20 in five to seven growth steps.
	 */
	private void advanceActiveCount() {
		activeCount += random.nextInt(2) + 3;
		if (activeCount > maxDrops) {
			activeCount = maxDrops;
		}
	}

	/**
	 * Needs a measured width and a bitmap, since nextInt(width) rejects 0 and the clamp reads the
	 * bitmap width.
	 */
	private void resetDrop(int index, FaceRainDrop drop) {
		// alpha is the fall speed, 3 to 7 pixels per frame; posY is a rotation of -15 to 14
		// degrees; posX is a scale of 0.6 or 1.1.
		drop.alpha = random.nextInt(xSpread) + 3;
		drop.posY = random.nextInt(30) - 15;
		drop.motion.centerY = 0;
		drop.posX = scales[random.nextInt(2)];
		drop.motion.centerX = random.nextInt(width);
		// With xSpread 5 this is (2 - r) / 2 for r in 0..4, giving 1, 0, 0, 0 or -1; since alpha
		// is at least 3, sizeIndex is always this sideways drift.
		int randomOffset = (xSpread / 2 - random.nextInt(xSpread)) / 2;
		drop.sizeIndex = drop.alpha < randomOffset ? drop.alpha : randomOffset;
			// Keeps the drop between sc and width - 1.5 sc; e.g. width 1080, bitmap width 100 and
			// scale 1.1 give 110 to 915.
			float sc = drop.posX * bitmap.getWidth();
			if (drop.motion.centerX < sc) {
				drop.motion.centerX = sc;
			} else if (drop.motion.centerX > (width - sc) - sc / 2) {
				drop.motion.centerX = (width - sc) - sc / 2;
			}
	}

	public void setAnimationListener(Animation.AnimationListener listener) {
		animationListener = listener;
	}

	public void start(Bitmap newBitmap) {
		bitmap = newBitmap;
		running = true;
		startTime = System.currentTimeMillis();
		if (animationListener != null) {
			animationListener.onAnimationStart(null);
		}
		activeCount = 0;
		advanceActiveCount();
		lastSpawnTime = startTime;
		// Only drops already created are reset; missing ones are built lazily in onDraw.
		for (int i = 0; i < maxDrops; i++) {
			if (drops[i] != null) {
				resetDrop(i, drops[i]);

			}
		}
		postDelayed(frameUpdater, 0);
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		canvas.save();
		boolean showMillis = System.currentTimeMillis() - startTime >= durationMillis ? true
				: false;
		
		boolean anyDropActive;
		int childIndex = 0;
		anyDropActive = false;
		for (; childIndex < activeCount; childIndex++) {
			FaceRainDrop rainDrop = drops[childIndex];
			if (rainDrop == null) {
				rainDrop = new FaceRainDrop();
				drops[childIndex] = rainDrop;
				this.resetDrop(childIndex, rainDrop);
			}

			// Off-screen drops are moved but not drawn this frame; anyDropActive records that some drop is
			// still active.
			boolean needReset = rainDrop.motion.centerX > width
					|| rainDrop.motion.centerX < -(rainDrop.posX * bitmap.getWidth())
					|| rainDrop.motion.centerY > height;
			if (needReset) {
				// After the duration, off-screen drops are left alone and do not count as active,
				// so the rain can drain.
				if (showMillis) {
					continue;
				}
				resetDrop(childIndex, rainDrop);
			}

			rainDrop.motion.centerY += rainDrop.alpha;
			rainDrop.motion.centerX += rainDrop.sizeIndex;
			if (!needReset) {
				matrix.reset();
				matrix.postScale(rainDrop.posX, rainDrop.posX);
				matrix.postRotate(rainDrop.posY);
				matrix.postTranslate(rainDrop.motion.centerX, rainDrop.motion.centerY);
				canvas.drawBitmap(bitmap, matrix, paint);
			}
			anyDropActive = true;
		}
		if (System.currentTimeMillis() - lastSpawnTime >= DELAY_MILLIS
				&& !showMillis) {
			lastSpawnTime = System.currentTimeMillis();
			advanceActiveCount();
		}
		canvas.restore();
		// Removing first leaves at most one frameUpdater pending from here when onDraw also runs
		// for other reasons.
		removeCallbacks(frameUpdater);
		if (System.currentTimeMillis() - startTime > durationMillis
				&& !anyDropActive) {
			if (animationListener != null) {
				animationListener.onAnimationEnd(null);
			}
		} else {
			postDelayed(frameUpdater, 10);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}

	private static final int DELAY_MILLIS = 800;
	private Animation.AnimationListener animationListener;
	private Bitmap bitmap = null;
	int height = 0;
	private int activeCount;
	boolean running;
	private int durationMillis = 3000;
	Matrix matrix = new Matrix();
	private int maxDrops = 20;
	private long lastSpawnTime;
	private final Paint paint = new Paint();
	private final Random random = new Random();
	private long startTime;

	private FaceRainDrop[] drops = new FaceRainDrop[maxDrops];
	int width = 0;
	Runnable frameUpdater = new FaceRainInvalidator(this);
	int xSpread = 5;
	int ySpread = 55;
	float[] scales = { 0.6f, 1.1f };
}
