/*
 * Animates a view's top padding from a start value to an end value by reposting itself on the
 * view. start sets the state and posts the first step. Each step computes the padding linearly
 * from the elapsed thread time over the scroll view's delayMillis. stop snaps the padding to the
 * target and removes any pending posts.
 */
package net.quameto.guluguluapp.ui;

import android.os.SystemClock;
import android.view.View;

class PaddingAnimator implements Runnable {
	protected int targetPadding;
	private int delta;
	protected long startTime;
	protected boolean finished;
	private int startPadding;
	private int currentPadding;
	private View view;
	final RefreshScrollView scrollView;

	PaddingAnimator(RefreshScrollView scrollView) {
		super();
		this.scrollView = scrollView;
		finished = true;
	}

	private void applyPadding(int padding) {
		view.setPadding(0, padding, 0, 0);
	}

	private void step() {
		if (finished || reachedTarget()) {
			stop();
			return;
		}
		// Uses the thread-time clock, as start does. For example, with delayMillis 300 and delta
		// -120 from 0, after 150 ms the padding is -60.
		float elapsed = (float)SystemClock.currentThreadTimeMillis() - (float)startTime;
		currentPadding = (int)((elapsed / (float)scrollView.delayMillis) * (float)delta) + startPadding;
		// Clamping keeps the last frame from overshooting the target padding.
		if (reachedTarget()) {
			currentPadding = targetPadding;
		}
		applyPadding(currentPadding);
		view.post(this);
	}

	@Override
	public void run() {
		// An exception in a step ends the animation silently, with no repost.
		try {
			step();
			return;
		} catch (Exception exception) {
			return;
		}
	}

	public void start(View view, int startPadding, int endPadding) {
		// A null view or equal start and end paddings are ignored, and nothing is posted.
		if (view != null && startPadding != endPadding) {
			this.view = view;
			startTime = SystemClock.currentThreadTimeMillis();
			finished = false;
			this.startPadding = startPadding;
			currentPadding = startPadding;
			delta = endPadding - startPadding;
			targetPadding = endPadding;
			// Drops any pending step from an earlier start, so only one chain of posts runs at a
			// time.
			view.removeCallbacks(this);
			view.post(this);
		}
	}

	public void stop() {
		finished = true;
		applyPadding(targetPadding);
		view.removeCallbacks(this);
	}

	private boolean reachedTarget() {
		return (delta < 0 && currentPadding <= targetPadding) || (delta > 0 && currentPadding >= targetPadding);
	}
}
