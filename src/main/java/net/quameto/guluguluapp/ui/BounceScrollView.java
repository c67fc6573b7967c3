/*
 * A ScrollView whose first child's top and bottom padding act as the pull area. After inflation a
 * posted runnable moves to the top padding. Each release or cancel calls bounceBack, which starts
 * a 300 ms Scroller run toward the nearest in-range edge. FlingRunnable is posted to drive that
 * run.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * A scroll view whose content may be pulled into the inner view's top and bottom padding; on
 * release it springs back, and at start the top padding is scrolled out of sight.
 */
public class BounceScrollView extends ScrollView {

	private static final int BOUNCE_DURATION = 300;

	View innerView;

	Scroller scroller;

	public BounceScrollView(Context context) {
		super(context);
		init(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		// The platform's over-scroll effect is turned off, and the inner view's padding takes its
		// place as the pull area.
		setOverScrollMode(OVER_SCROLL_NEVER);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			innerView = getChildAt(0);
			// This is posted rather than run now, so it executes on a later message, after the
			// view has been laid out.
			post(new ScrollToTopRunnable(this));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		// Only release or cancel triggers the spring; during a drag the normal scroll handling
		// moves into the padding freely.
		if (innerView != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			bounceBack();
		}
		return handled;
	}

	/** Springs back when the view was let go inside the top or bottom padding. */
	private void bounceBack() {
		int scrollY = getScrollY();
		int top = innerView.getPaddingTop();
		// This is the largest in-range scroll. For example, an inner height of 1200, a view height
		// of 800 and a bottom padding of 100 give 300; with a top padding of 100, a release at 50
		// springs to 100 and a release at 350 springs to 300. Taking the max with top keeps short
		// content from giving a bottom limit below the top limit.
		int bottom = Math.max(top, innerView.getHeight() - getHeight() - innerView.getPaddingBottom());
		int target;
		if (scrollY < top) {
			target = top;
		} else if (scrollY > bottom) {
			target = bottom;
		} else {
			return;
		}
		// Any running spring is stopped, so the new one starts from the current scroll.
		scroller.forceFinished(true);
		scroller.startScroll(0, scrollY, 0, target - scrollY, BOUNCE_DURATION);
		post(new FlingRunnable(this));
	}
}
