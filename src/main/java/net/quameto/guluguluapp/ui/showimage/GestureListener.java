/*
 * Turns a hand-gesture angle into paging relative to initialPosition. An angle below 150 moves one
 * item back and 150 or more moves one item forward, each only when that item exists.
 */
package net.quameto.guluguluapp.ui.showimage;

import com.samsung.android.sdk.gesture.SgestureHand;

class GestureListener implements SgestureHand.ChangeListener {
	final ShowImageWindow window;
	
	GestureListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onChanged(final SgestureHand.Info info) {
		if (info.getAngle() < 150 && window.initialPosition > 0) {
			window.viewPager.setCurrentItem(window.initialPosition - 1, true);
		} else if (info.getAngle() >= 150 && window.initialPosition < window.albumItems.size() - 1) {
			window.viewPager.setCurrentItem(window.initialPosition + 1, true);
		}
	}
}
