// Small working replacement for the wheel picker (kankan.wheel.widget.WheelView), written from its
// callers: a view that shows the adapter's items around the current one, scrolls by dragging (or
// wraps around when cyclic), settles on an item and reports the change and the scrolling to its
// listeners. A label may be drawn beside the current item.
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 200;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int minItemHeight;
	/** Items share the view's height, but are never lower than minItemHeight. */
	private int itemHeight;

	/** Distance in pixels the items are drawn away from their resting place. */
	private float scrollOffset;
	private float lastY;
	private boolean scrolling;
	private ValueAnimator settleAnimator;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.BLACK);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(Color.BLACK);
		linePaint.setColor(Color.LTGRAY);
		minItemHeight = (int) (textSize * 2.2f);
		itemHeight = minItemHeight;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * Moves to the item; on a cyclic wheel indexes outside the items wrap around, otherwise they
	 * are ignored. Animated moves scroll there and report the scrolling.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int target = toItemIndex(index);
		if (target < 0 || (target == currentItem && scrollOffset == 0)) {
			return;
		}
		if (!animated) {
			stopSettling();
			scrollOffset = 0;
			setCurrentInternal(target);
			finishScrolling();
			invalidate();
			return;
		}
		int steps = target - currentItem;
		if (cyclic && Math.abs(steps) > count / 2) {
			steps -= Integer.signum(steps) * count;
		}
		startScrolling();
		setCurrentInternal(target);
		// An animated jump moves the items at most three item heights (5 / 2 + 1), whereas the
		// kankan WheelView scrolls through every item in between.
		float limit = (VISIBLE_ITEMS / 2 + 1) * itemHeight;
		scrollOffset = Math.max(-limit, Math.min(limit, scrollOffset + steps * itemHeight));
		settle();
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	/** The adapter index for a position, wrapping on a cyclic wheel; -1 if there is none. */
	private int toItemIndex(int position) {
		int count = getItemsCount();
		if (count == 0) {
			return -1;
		}
		if (cyclic) {
			return ((position % count) + count) % count;
		}
		return position >= 0 && position < count ? position : -1;
	}

	private void setCurrentInternal(int item) {
		int old = currentItem;
		if (item == old) {
			return;
		}
		currentItem = item;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, item);
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void stopSettling() {
		if (settleAnimator != null) {
			ValueAnimator animator = settleAnimator;
			settleAnimator = null;
			animator.cancel();
		}
	}

	/** Animates the items back to rest, then reports the end of scrolling. */
	private void settle() {
		stopSettling();
		if (scrollOffset == 0) {
			invalidate();
			finishScrolling();
			return;
		}
		final ValueAnimator animator = ValueAnimator.ofFloat(scrollOffset, 0f);
		animator.setDuration(SETTLE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (settleAnimator == animator) {
					settleAnimator = null;
					scrollOffset = 0;
					invalidate();
					finishScrolling();
				}
			}
		});
		settleAnimator = animator;
		animator.start();
	}

	/** Moves the items by dy pixels, changing the current item each half item passed. */
	private void scrollBy(float dy) {
		scrollOffset += dy;
		float half = itemHeight / 2f;
		while (scrollOffset > half) {
			if (toItemIndex(currentItem - 1) < 0) {
				scrollOffset = half;
				break;
			}
			scrollOffset -= itemHeight;
			setCurrentInternal(toItemIndex(currentItem - 1));
		}
		while (scrollOffset < -half) {
			if (toItemIndex(currentItem + 1) < 0) {
				scrollOffset = -half;
				break;
			}
			scrollOffset += itemHeight;
			setCurrentInternal(toItemIndex(currentItem + 1));
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stopSettling();
				lastY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				float dy = y - lastY;
				lastY = y;
				if (dy != 0) {
					startScrolling();
					scrollBy(dy);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release only settles on the nearest item; unlike the kankan WheelView there is
				// no fling, so a fast swipe carries no momentum.
				settle();
				break;
		}
		return true;
	}

	private float getMaxItemWidth() {
		float max = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			String item = adapter.getItem(i);
			if (item != null) {
				max = Math.max(max, itemPaint.measureText(item));
			}
		}
		return max;
	}

	private float getLabelWidth() {
		return label != null && label.length() > 0 ? labelPaint.measureText(label) + minItemHeight / 4f : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getMaxItemWidth() + getLabelWidth()) + minItemHeight + getPaddingLeft() + getPaddingRight();
		int height = minItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemHeight = Math.max(minItemHeight, (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS);
		// Items wider than the width the caller gives are drawn smaller, so none is cut at its sides.
		itemPaint.setTextSize(minItemHeight / 2.2f);
		labelPaint.setTextSize(minItemHeight / 2.2f);
		float needed = getMaxItemWidth() + getLabelWidth();
		float room = w - getPaddingLeft() - getPaddingRight();
		if (needed > room && needed > 0) {
			itemPaint.setTextSize(itemPaint.getTextSize() * room / needed);
			labelPaint.setTextSize(itemPaint.getTextSize());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		float labelWidth = getLabelWidth();
		float textCenterX = (getWidth() - labelWidth) / 2f;

		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		float textShift = (itemPaint.descent() + itemPaint.ascent()) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = toItemIndex(currentItem + i);
			if (index < 0) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			float distance = Math.abs(y - centerY) / (itemHeight * half);
			itemPaint.setAlpha((int) (255 * Math.max(0.15f, 1f - distance)));
			canvas.drawText(text, textCenterX, y - textShift, itemPaint);
		}
		itemPaint.setAlpha(255);

		if (labelWidth > 0) {
			String current = adapter.getItem(currentItem);
			float currentWidth = current != null ? itemPaint.measureText(current) : 0;
			canvas.drawText(label, textCenterX + currentWidth / 2f + minItemHeight / 8f, centerY - textShift, labelPaint);
		}
	}
}
