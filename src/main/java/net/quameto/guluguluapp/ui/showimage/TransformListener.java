/*
 * Reacts to the end of a transition: state 1 shows the page, state 2 finishes the window, and any
 * throwable is swallowed.
 */
package net.quameto.guluguluapp.ui.showimage;

class TransformListener implements OnTransformListener {
	final ShowImageWindow window;
	
	TransformListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onTransform(final int state) {
		try {
			if (state == 1) {
				window.showPage();
			} else if (state == 2) {
				window.finish();
			}
		} catch (final Throwable e) {
		}
	}
}
