/*
 * Draws a circular progress ring: a background circle, an optional percentage label, and a
 * progress arc starting at the top (-90 degrees). onDraw picks between two modes: with partial
 * progress the arc length follows progress, while with zero progress or after reaching max the arc
 * grows by itself, reposting progressRunnable every 16 ms. lastSweep carries the arc length from
 * the growing phase into the progress phase so the arc does not jump back. setProgress clamps to
 * max and sets complete, and onSizeChanged must run before drawing to fill in the oval, center and
 * radius.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import net.quameto.guluguluapp.util.ScreenUtils;

public class RoundProgressBar extends View {
	private int circleColor;
	private int circleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textVisible;

	private int startAngle;

	RectF oval;
	Runnable progressRunnable;
	Runnable delayRunnable;

	/**
	 * 0 draws an open arc stroke; 1 draws a filled sector from the center and suppresses the
	 * percentage label.
	 */
	private int style;
	private boolean complete;
	private float sweepAngle;
	/**
	 * Limit for the self-growing arc while progress is still 0.
	 */
	private static int maxSweep = 270;

	private static float fullCircle = 360f;
	/**
	 * Arc length reached while growing by itself, used as the base of the progress arc.
	 */
	private float lastSweep;
	private int radius;
	private int center;
	private Paint paint;

	public RoundProgressBar(Context context) {
		this(context, null, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.circleColor = 0xAA000000;
		this.circleProgressColor = 0xFFFFFFFF;
		this.textColor = 0xFFFFFFFF;
		this.textSize = 18.0f;
		this.roundWidth = ScreenUtils.dpToPx(10);
		this.max = 100;
		this.textVisible = false;
		this.startAngle = -90;
		this.oval = new RectF();
		this.progressRunnable = new ProgressRedrawRunnable(this);
		this.delayRunnable = new HideProgressRunnable(this);
		this.paint = new Paint();
	}

	private void drawStyle(Canvas canvas) {
		switch (this.style) {
		case 0:
			this.paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(this.oval, this.startAngle, this.sweepAngle, false, this.paint);
			break;
		case 1:
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (this.progress != 0)
				canvas.drawArc(this.oval, this.startAngle, this.sweepAngle, true, this.paint);
			break;
		}
	}

	/**
	 * Posts delayRunnable after the given delay and returns whether it was queued.
	 */
	public boolean postDelayedDraw(long delayMillis) {
		return super.postDelayed(this.delayRunnable, delayMillis);
	}

	public int getCricleColor() {
		return this.circleColor;
	}

	public int getCricleProgressColor() {
		return this.circleProgressColor;
	}

	/**
	 * Progress and max accessors lock on the view instance, as do their setters.
	 */
	public synchronized int getMax() {
		return this.max;
	}

	public synchronized int getProgress() {
		return this.progress;
	}

	public float getRoundWidth() {
		return this.roundWidth;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public float getTextSize() {
		return this.textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.paint.setColor(this.circleColor);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(this.roundWidth);
		this.paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		canvas.drawCircle(this.center, this.center, this.radius, this.paint);
		if (this.textVisible) {
			this.paint.setStrokeWidth(0.0f);
			this.paint.setColor(this.textColor);
			this.paint.setTextSize(this.textSize);
			this.paint.setTypeface(Typeface.DEFAULT_BOLD);
			// Float division keeps fractions: 37 of 200 gives 18, shown as 18%; a 0% label is not
			// drawn.
			int percent = (int) ((float) this.progress / this.max * 100.0f);
			float textWidth = this.paint.measureText(percent + "%");
			if ((percent != 0) && (this.style == 0))
				canvas.drawText(percent + "%", this.center - textWidth / 2.0f, this.center
						+ this.textSize / 2.0f, this.paint);
		}
		this.paint.setStrokeWidth(this.roundWidth);
		this.paint.setColor(this.circleProgressColor);
		this.paint.setStrokeCap(Paint.Cap.ROUND);

		if ((this.progress != 0) && !this.complete) {
			// Maps progress onto the part of the circle not yet covered: with lastSweep 90 and
			// progress 50 of 100, (360 - 90) * 0.5 + 90 = 225 degrees.
			this.sweepAngle = (fullCircle - this.lastSweep) * this.progress / this.max
					+ this.lastSweep;
			// Keeps a minimal visible arc when the result is not positive.
			if (this.sweepAngle <= 0.0f)
				this.sweepAngle = 0.5f;
			drawStyle(canvas);
		} else {
			// Grows 1 degree per frame while waiting for progress, or 25 per frame once complete,
			// so completion fills quickly.
			this.sweepAngle += (this.complete ? 25 : 1);
			drawStyle(canvas);
			this.lastSweep = this.sweepAngle;
			// The idle arc stops growing at 270 degrees, while a complete bar keeps reposting with
			// its sweep held at 360.
			if ((this.sweepAngle < maxSweep) || (this.complete)) {
				if (this.sweepAngle > fullCircle)
					this.sweepAngle = fullCircle;
				super.postDelayed(this.progressRunnable, 16L);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Insets the oval by half the stroke so the stroke stays inside the view: w = h = 200 and
		// roundWidth 20 give an oval from 10 to 190, center 100 and radius 90.
		float offset = this.roundWidth / 2.0f;
		this.oval.left = offset;
		this.oval.right = (w - offset);
		this.oval.top = offset;
		this.oval.bottom = (h - offset);
		// Center and radius come from the width alone; the circle is drawn at (center, center).
		this.center = (w / 2);
		this.radius = ((int) (this.center - this.roundWidth / 2.0f));
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	public synchronized void setMax(int max) {
		// Negative maximums become 1.
		this.max = (max < 0 ? 1 : max);
	}

	public synchronized void setProgress(int progress) {

		// Negative values are ignored, leaving the current progress and complete flag unchanged.
		if (progress < 0) {
			return;
		}

		// A value at or above max is stored as max and switches onDraw into the completing
		// animation; a lower value cancels it.
		if (progress >= this.max) {
			progress = this.max;
			this.complete = true;
		} else {
			this.complete = false;
		}

		if (progress <= this.max) {
			this.progress = progress;
			invalidate();
		}
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
