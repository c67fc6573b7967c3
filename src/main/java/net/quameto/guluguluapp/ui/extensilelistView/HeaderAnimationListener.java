/*
 * Ties the header's progress bar to its animations: the bar appears when the pull-down animation
 * starts and disappears when the release animation ends, while any other animation is ignored.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.view.View;
import android.view.animation.Animation;

class HeaderAnimationListener implements Animation.AnimationListener {
	HeaderAnimationListener(HeaderLayout headerLayout) {
		this.layout = headerLayout;
	}

	public void onAnimationEnd(Animation animation) {
		if (animation == this.layout.releaseAnimation) {
			this.layout.progressBar.setVisibility(View.GONE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		if (animation == this.layout.pullDownAnimation) {
			this.layout.progressBar.setVisibility(View.VISIBLE);
		}
	}

	final HeaderLayout layout;
}
