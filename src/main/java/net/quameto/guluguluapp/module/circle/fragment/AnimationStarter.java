/*
 * Runnable posted on the fragment's title bar. When it runs, it removes its own queued posts there
 * and then starts the guide image fade-in.
 */
package net.quameto.guluguluapp.module.circle.fragment;

class AnimationStarter implements Runnable {
	final CircleHomeFragment fragment;

	AnimationStarter(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.titleBar.removeCallbacks(this);
		fragment.guideImage.startAnimation(fragment.guideFadeIn);
	}
}
