/*
 * Finishes the image window when a view animation ends; start and repeat events are ignored.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
	final ShowImageWindow window;
	
	FadeAnimationListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onAnimationEnd(final Animation animation) {
		window.finish();
	}
	
	@Override
	public void onAnimationRepeat(final Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(final Animation animation) {
		
	}
	
}
