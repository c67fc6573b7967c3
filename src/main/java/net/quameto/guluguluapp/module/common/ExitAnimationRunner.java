/*
 * Runnable that starts the exit dialog's two entry animations: a fade-in on the background view
 * and an enter animation on the layout view. Both share one listener that shows each view as its
 * animation starts.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;
import android.view.animation.Animation;

class ExitAnimationRunner implements Runnable {

	final ExitDialogActivity activity;
	final View view;

	ExitAnimationRunner(ExitDialogActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		// Removes any further posts of this runnable from the view.
		this.view.removeCallbacks(this);

		Animation pinkAnimation = ExitDialogActivity.createEnterAnimation();
		Animation blueAnimation = ExitDialogActivity.createFadeInAnimation();

		// The fade-in is passed as the first animation and the enter animation as the second. This
		// matches the listener's background-then-layout order.
		Animation.AnimationListener listener = new ExitAnimationListener(this,
				blueAnimation, pinkAnimation);

		pinkAnimation.setAnimationListener(listener);
		blueAnimation.setAnimationListener(listener);

		this.activity.backgroundView.startAnimation(blueAnimation);
		this.activity.layoutView.startAnimation(pinkAnimation);
	}
}
