/*
 * Ends a smooth image transition: state 1 returns the view to state 0, and every end is passed to
 * the view's transform listener.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.animation.Animator;

class SmoothImageAnimatorListener implements Animator.AnimatorListener {
	final SmoothImageView view;
	final int state;
	
	SmoothImageAnimatorListener(final SmoothImageView view, final int state) {
		this.view = view;
		this.state = state;
	}
	
	@Override
	public void onAnimationCancel(final Animator animation) {
	}
	
	@Override
	public void onAnimationEnd(final Animator animation) {
		// state is fixed at construction; TransformListener shows the page for 1 and finishes the
		// window for 2.
		if (this.state == 1) {
			view.state = 0;
		}
		
		if (view.transformListener != null) {
			view.transformListener.onTransform(this.state);
		}
	}
	
	@Override
	public void onAnimationRepeat(final Animator animation) {
	}
	
	@Override
	public void onAnimationStart(final Animator animation) {
	}
}
