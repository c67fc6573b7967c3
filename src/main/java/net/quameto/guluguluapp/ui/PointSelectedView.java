/*
 * Draws a row of page-indicator dots, one per page: the dot at currentIndex uses the selected
 * bitmap and the rest use the normal one. setPageSize triggers both a redraw and a new layout,
 * because the width depends on the count, while setCurrentItem only redraws. onMeasure replaces
 * the size with one computed from the bitmaps and ignores the parent's measure specs.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

public class PointSelectedView extends View {
	/**
	 * Gap in pixels between dots, used both when measuring and when drawing.
	 */
	public int spacing = ScreenUtils.dpToPx(5);
	private Bitmap normalBitmap, selectedBitmap;
	private int currentIndex;
	private int pageSize;

	private int contentWidth, contentHeight;

	public PointSelectedView(Context context) {
		super(context);
		loadDefaultBitmaps();
	}

	public PointSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDefaultBitmaps();
	}

	public PointSelectedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDefaultBitmaps();
	}

	private void loadDefaultBitmaps() {
		setBitmaps(R.drawable.fanye2, R.drawable.fanye1);
	}

	private void drawPoints(Canvas canvas) {
		// With fewer than two pages nothing is drawn, although measureContent still reserves room
		// for one dot.
		if (normalBitmap == null || selectedBitmap == null || pageSize < 2) {
			return;
		}
		Bitmap bitmap;
		float x = 0;
		for (int i = 0; i < pageSize; i++) {
			// An index outside 0..pageSize-1 leaves every dot in the normal bitmap.
			if (i == currentIndex) {
				bitmap = selectedBitmap;
			} else {
				bitmap = normalBitmap;
			}
			canvas.drawBitmap(bitmap, x, 0, null);
			// Each dot starts after the previous bitmap's width plus spacing; with 10 px dots and
			// 10 px spacing, three dots land at x = 0, 20 and 40.
			x += bitmap.getWidth() + spacing;
		}
	}

	private void measureContent() {
		if (normalBitmap == null || selectedBitmap == null || pageSize == 0) {
			if (normalBitmap != null) {
				contentWidth = normalBitmap.getWidth();
				contentHeight = normalBitmap.getHeight();
			} else {
				contentWidth = 0;
				contentHeight = 0;
			}
		} else {
			contentWidth = 0;

			int pointWidth = normalBitmap.getWidth();
			// Height comes from the normal bitmap only.
			contentHeight = normalBitmap.getHeight();

			for (int i = 0; i < pageSize; i++) {
				if (i == 0) {
					contentWidth += pointWidth;
				} else {
					// Width is n dots plus n-1 gaps: three 10 px dots with 10 px spacing give 10 +
					// 20 + 20 = 50.
					contentWidth += spacing + pointWidth;
				}
			}
		}

		// Overrides the size that super.onMeasure has just set.
		setMeasuredDimension(contentWidth, contentHeight);
	}

	public void setBitmaps(int normalResId, int selectedResId) {
		normalBitmap = BitmapFactory.decodeResource(getResources(), normalResId);
		selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedResId);

		// Only redraws; the measured size catches up on the next layout pass.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		drawPoints(canvas);
		
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measureContent();
	}

	public void setCurrentItem(int currentIndex) {
		this.currentIndex = currentIndex;

		invalidate();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;

		invalidate();
		requestLayout();
	}
}
