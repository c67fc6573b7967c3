/*
 * Adds timed automatic paging and custom edge-drag handling to a ViewPagerFixed. startAutoScroll
 * posts a what-0 message to a ScrollHandler. Its handleMessage calls scrollToNext and reposts
 * itself after interval milliseconds, so paging continues until stopAutoScroll removes the pending
 * message. onTouchEvent shares the autoScrolling and stoppedByTouch flags with that loop, pausing
 * it on a press and resuming it on release. A DurationScroller swapped in by reflection lets
 * setScrollDurationFactor stretch or shrink each page animation.
 */
package net.quameto.guluguluapp.ui.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import net.quameto.guluguluapp.ui.ViewPagerFixed;

public class AutoScrollViewPager extends ViewPagerFixed {

	/**
	 * 0 pages backward; any other value pages forward.
	 */
	private int direction = 1;

	/**
	 * When true, scrollToNext wraps from the last page to the first, or from the first to the last
	 * when paging backward; when false it stops at the end.
	 */
	private boolean cycle = true;

	private boolean stopScrollWhenTouch = true;

	/**
	 * 0 leaves edge drags alone, 1 jumps to the opposite end, and 2 hands the gesture to the
	 * parent on the first or last page.
	 */
	private int slideBorderMode = 0;

	private boolean borderAnimation = true;

	private Handler scrollHandler;

	private boolean autoScrolling = false;

	/**
	 * Set when a press halts auto-scrolling so the matching release restarts it; nothing clears
	 * it, so each later ACTION_UP calls startAutoScroll.
	 */
	private boolean stoppedByTouch = false;

	private float lastX = 0f;

	/**
	 * X of the most recent ACTION_DOWN; compared with lastX to tell which way the finger has
	 * moved.
	 */
	private float downX = 0f;

	private DurationScroller scroller = null;

	/**
	 * Delay between automatic page turns in milliseconds; package-private so ScrollHandler can
	 * reread it on every tick.
	 */
	long interval = 1500;

	public AutoScrollViewPager(Context context) {
		super(context);
		init();
	}

	void scheduleScroll(long delay) {
		// Dropping any pending message first keeps a single tick queued, so repeated calls restart
		// the countdown instead of stacking ticks.
		scrollHandler.removeMessages(0);
		scrollHandler.sendEmptyMessageDelayed(0, delay);
	}

	private void init() {
		scrollHandler = new ScrollHandler(this);
		initScroller();
	}

	// Swaps the pager's internal scroller via reflection so the scroll duration can be scaled
	private void initScroller() {
		try {
			Field interpolator = ViewPager.class.getDeclaredField("mScroller");
			interpolator.setAccessible(true);
			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) sInterpolator.get(null));
			interpolator.set(AutoScrollViewPager.this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void startAutoScroll() {
		autoScrolling = true;
		scheduleScroll(interval);
	}

	public int getDirection() {
		return (direction == 0 ? 0 : 1);
	}

	public long getInterval() {
		return interval;
	}

	public int getSlideBorderMode() {
		return slideBorderMode;
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		scrollHandler.removeMessages(0);
	}

	public void scrollToNext() {

		final PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		if (adapter != null) {
			int count = adapter.getCount();
			// A null adapter, or one with zero or one page, never moves.
			if (count <= 1) {
				return;
			}
			// Example: count 5, current 4, direction 1 gives nextItem 5, which equals count, so
			// the pager goes to 0 when cycle is set and stays on 4 otherwise.
			int nextItem = (direction == 0 ? currentItem - 1 : currentItem + 1);
			if (nextItem < 0) {
				if (cycle) {
					setCurrentItem(count - 1, borderAnimation);
				}
			} else if (nextItem == count) {
				if (cycle) {
					setCurrentItem(0, borderAnimation);
				}
			} else {
				setCurrentItem(nextItem, true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (stopScrollWhenTouch) {
			if ((event.getAction() == MotionEvent.ACTION_DOWN) && autoScrolling) {
				stoppedByTouch = true;
				stopAutoScroll();
			} else if (event.getAction() == MotionEvent.ACTION_UP && stoppedByTouch) {
				startAutoScroll();
			}
		}
		if (slideBorderMode == 2 || slideBorderMode == 1) {
			lastX = event.getX();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = lastX;
			}
			int currentItem = getCurrentItem();
			final PagerAdapter adapter = getAdapter();
			int pageCount = (adapter == null) ? 0 : adapter.getCount();
			// Border test: pulling right on the first page or left on the last. Because it uses <=
			// and >=, an event with no movement, including the ACTION_DOWN itself, also passes on
			// those pages.
			if ((currentItem == 0 && downX <= lastX) || (currentItem == pageCount - 1 && downX >= lastX)) {
				if (slideBorderMode == 2) {
					// Lets an enclosing scrollable view take over the drag past the edge.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					if (pageCount > 1) {
						// Mirrors the page index: with 5 pages, page 0 jumps to 4 and page 4 jumps
						// to 0.
						setCurrentItem(pageCount - currentItem - 1, borderAnimation);
					}
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return super.onTouchEvent(event);
			}
		}
		// Away from the borders, the pager keeps the gesture from its parent.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

	public void setBorderAnimation(boolean animation) {
		this.borderAnimation = animation;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setScrollDurationFactor(double scrollFactor) {
		// Needs the reflective swap in initScroller to have succeeded, since scroller is null
		// otherwise. Example: factor 2 turns a 250 ms scroll into 500 ms.
		scroller.setDurationFactor(scrollFactor);
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

}
