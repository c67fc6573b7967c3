/*
 * A view that draws bubble items over up to four precomputed quadratic curves and reports taps on
 * visible items to a listener. init computes the screen-based size that all instances share. It
 * then builds the curves before creating the InterestDrawer, which receives the same curves list
 * that onDraw later draws from. setDatas supplies the item list, which the view keeps by
 * reference, so removeMarked and selectByNames act on the caller's list. Taps count only if no
 * long press and no move past the threshold happened since the touch went down.
 */
package net.quameto.guluguluapp.ui.interest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

public class InterestView extends View implements View.OnLongClickListener {

	// Shared

	private static int screenWidth;
	/**
	 * Static, so the first instance to run init fixes the measured size for every later instance.
	 */
	private static int screenHeight;

	/**
	 * Duration in milliseconds of the fly-and-shrink set built by createMoveAnimation.
	 */
	private static int animDuration = 800;
	/**
	 * Distance in event pixels that a finger may move from the down point before the gesture no
	 * longer counts as a tap.
	 */
	private static int moveThreshold = 20;

	private static int strokeWidth = ScreenUtils.dpToPx(2.0F);
	private static int strokeColor = 0xFF855D33;

	private static int textColor = 0xFF4D4D4D;

	public static final float textSize = ScreenUtils.dpToPx(18.0F);
	public static final float hintOffset = ScreenUtils.dpToPx(75.0F);

	// Local

	private boolean hasData;
	private String emptyHintText;

	private float downX;
	private float downY;

	private boolean longPressed;
	private int selectedIndex = -1;

	private Paint linePaint;
	private Path path;
	private InterestDrawer renderer;
	private Paint textPaint;
	private List<InterestBubbleItem> items;
	private InterestClickListener itemClickListener;
	/**
	 * Target point of the move animation, computed on the first call and cached; 0 in animX means
	 * not yet computed.
	 */
	private int animX, animY;

	protected int rows = 10;
	/**
	 * Items per curve: 12 items give ceil(12 / 5.0) = 3 curves drawn.
	 */
	protected int columns = 5;
	/**
	 * The same list object is handed to the renderer, so buildCurves clearing and refilling it
	 * also changes what the renderer sees.
	 */
	private List<FloatPoint[]> curves = new ArrayList<FloatPoint[]>();

	// Construct

	public InterestView(Context context) {
		super(context);
		init(context);
	}

	public InterestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InterestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private float getDimension(int id) {
		return getResources().getDimension(id);
	}

	private void init(Context context) {
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		if (screenWidth == 0) {
			screenWidth = ScreenUtils.getShortSide();
		}
		if (screenHeight == 0) {
			// The context must be an Activity here, or the cast throws. Height is the long side
			// minus 48 dp minus the status bar.
			Activity activity = (Activity) getContext();
			int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
			screenHeight = ScreenUtils.getLongSide() - ScreenUtils.dpToPx(48.0F) - statusBarHeight;
		}

		linePaint = new Paint(Paint.DITHER_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setColor(strokeColor);
		linePaint.setAntiAlias(true);

		path = new Path();
		// Must run after screenWidth is set, because the control and end X values depend on it,
		// and before the renderer is created with the list.
		buildCurves();

		renderer = new InterestDrawer(getContext(), curves);
		setOnLongClickListener(this);
	}

	// -------------------------------
	// Drawing
	// -------------------------------

	private void drawEmptyHint(Canvas canvas) {
		if (renderer != null) {
			// The text paint is created lazily on the first hint draw and then reused.
			if (textPaint == null) {
				textPaint = new Paint(Paint.DITHER_FLAG);
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setColor(textColor);
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(textSize);
			}

			canvas.save();
			renderer.drawCenteredText(canvas, textPaint,
					ScreenUtils.getShortSide(), 0,
					emptyHintText, 0, hintOffset, 0, 0, 0);
			canvas.restore();
		}
	}

	/**
	 * Build the middle curves.
	 */
	private void buildCurves() {
		curves.clear();

		// Integer division happens before conversion: a width of 1080 gives controls at 720 and
		// 360.
		float[] controlXs = { screenWidth * 2 / 3, screenWidth * 1 / 3 };
		float[] curveGaps = { getDimension(R.dimen.a_254),
				getDimension(R.dimen.a_150) };
		float startY = getDimension(R.dimen.a_30);
		float endY = getDimension(R.dimen.a_104);
		float offset = getDimension(R.dimen.a_20);

		// The control X alternates between two thirds and one third of the width. The start and
		// end Y advance by alternating gaps, so after two curves each end has moved by both gaps.
		// The control Y is the larger endpoint Y plus offset, which puts it below both endpoints,
		// so every curve sags downward.
		for (int i = 0; i < 4; i++) {
			float bendRadius = Math.max(startY, endY);
			float controlRadius = bendRadius + offset;

			FloatPoint[] center = new FloatPoint[] {
					new FloatPoint(0, startY),
					new FloatPoint(controlXs[i % 2], controlRadius),
					new FloatPoint(screenWidth, endY) };
			curves.add(center);

			startY += curveGaps[i % 2];
			endY += curveGaps[(i + 1) % 2];
		}
	}

	private void drawCurves(Canvas canvas, int lineCount) {
		if (curves != null && curves.size() != 0) {
			int lines = Math.min(curves.size(), lineCount);
			for (int i = 0; i < lines; i++) {
				FloatPoint[] center = curves.get(i);
				canvas.save();
				drawCurve(canvas, center);
				canvas.restore();
			}
		}
	}

	private void drawCurve(Canvas canvas, FloatPoint[] bendCenter) {
		// The shared path is reset so that each curve is drawn without the previous one.
		path.reset();
		path.moveTo(bendCenter[0].centerX, bendCenter[0].centerY);
		path.quadTo(bendCenter[1].centerX, bendCenter[1].centerY,
				bendCenter[2].centerX, bendCenter[2].centerY);
		canvas.drawPath(path, linePaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The hint replaces the curves and items only when hint text is set, data has been
		// supplied, and the list is null or empty.
		if (emptyHintText != null) {
			if (((items != null && items.size() == 0) || items == null)
					&& hasData) {
				drawEmptyHint(canvas);
				return;
			}
		}

		if (items == null) {
			return;
		}

		int lineCount = (int) Math.ceil(items.size() * 1f / columns);
		drawCurves(canvas, lineCount);
		renderer.drawItems(canvas, items);
	}

	// -------------------------------
	// Utility methods
	// -------------------------------

	public int indexAt(float x, float y) {
		// Returns -1 when there is no renderer or no item; otherwise the renderer decides the hit.
		if (renderer != null && items != null && !items.isEmpty()) {
			return renderer.hitTest(items, x, y);
		}
		return -1;
	}

	public Animation createMoveAnimation(MoveView moveIcon, InterestBubbleItem item,
			int index, int scrollOffset, ScrollView scrollView,
			View middleDivider) {

		if (animX == 0) {
			int cellHeight = middleDivider.getHeight() / 3;
			animX = middleDivider.getWidth() / 2 + middleDivider.getLeft();
			// Converts the divider's top into this view's coordinates by subtracting scrollOffset,
			// then moves down one third of its height.
			animY = cellHeight + (middleDivider.getTop() - scrollOffset);
		}

		moveIcon.setVisibility(View.VISIBLE);
		moveIcon.show(renderer, item, index);

		// Moves from the item's position to the target while shrinking to zero around the target,
		// which is shifted by the current scroll. The set is built with false, so each child keeps
		// its own interpolator, while the set's duration applies to both children.
		TranslateAnimation flyTo = new TranslateAnimation(0, animX - item.posX,
				0, Math
						.abs(animY - item.posY
								+ scrollView.getScrollY()));
		ScaleAnimation scale = new ScaleAnimation(1f, 0, 1f, 0, animX, animY
				+ scrollView.getScrollY());

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(flyTo);
		set.addAnimation(scale);
		set.setDuration(animDuration);
		return set;
	}

	public void removeMarked() {
		if (items != null) {
			if (!items.isEmpty()) {
				List<InterestBubbleItem> temp = new ArrayList<InterestBubbleItem>();
				for (InterestBubbleItem v : items) {
					if (v.visible) {
						temp.add(v);
					}
				}

				// Keeps only visible items, in their original order, and redraws only if something
				// was removed.
				if (temp.size() != items.size()) {
					items.clear();
					items.addAll(temp);
					invalidate();
				}

				temp.clear();
			}
		}
	}

	public void selectByNames(String... labels) {
		if (items != null && !items.isEmpty()) {
			if (labels != null && labels.length != 0) {
				for (int a = 0; a < labels.length; a++) {
					String label = labels[a];
					for (InterestBubbleItem item : items) {
						// Only the first item whose subtitle matches each label is made visible.
						if (label.equals(item.subtitle)) {
							item.visible = true;
							invalidate();
							break;
						}
					}
				}
			}
		}
	}

	// -------------------------------
	// Event handling
	// -------------------------------

	@Override
	public boolean onLongClick(View view) {
		// Marks the gesture so that ACTION_UP skips the item click; returning false lets default
		// handling go on.
		longPressed = true;
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs and always takes the shared screen-based size.
		setMeasuredDimension(screenWidth, screenHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The view becomes clickable only through setOnItemClickListener; until then touches get
		// default handling.
		if (!isClickable()) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			longPressed = false;
			break;

		case MotionEvent.ACTION_MOVE:
			float tmpX = event.getX();
			float tmpY = event.getY();
			// a move beyond the threshold cancels the click
			if (Math.abs(downX - tmpX) > moveThreshold
					|| Math.abs(downY - tmpY) > moveThreshold) {
				longPressed = true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!longPressed && itemClickListener != null && items != null) {
				// The hit test uses the down coordinates, not the up coordinates.
				selectedIndex = indexAt(downX, downY);
				if (selectedIndex != -1) {
					InterestBubbleItem item = items
							.get(selectedIndex);
					if (item != null && item.visible) {
						itemClickListener.onItemClick(this, item,
								selectedIndex);
					}
				}
			}
			// Reset so that the next gesture starts clean even if no click fired.
			longPressed = false;
			break;
		}

		return super.onTouchEvent(event);
	}

	// -------------------------------
	// Properties
	// -------------------------------

	public void setDatas(List<InterestBubbleItem> items) {
		this.items = items;
		this.hasData = true;
		invalidate();
	}

	public void setDeleteAble(boolean deleteAble) {
		if (renderer != null) {
			renderer.setShowDelete(deleteAble);
			invalidate();
		}
	}

	public void setEmptyHintText(String text) {
		this.emptyHintText = text;
	}

	public void setOnItemClickListener(InterestClickListener listener) {
		setClickable(true);
		itemClickListener = listener;
	}
}
