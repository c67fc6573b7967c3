/*
 * On a long press, stores the pressed view's tag as the current ImageInfo and opens the menu;
 * returning false leaves the event unconsumed.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

class PagerLongPressListener implements View.OnLongClickListener {
	final ShowImageWindow window;
	
	PagerLongPressListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public boolean onLongClick(final View v) {
		window.currentImageInfo = (ImageInfo) v.getTag();
		window.showMenu();
		return false;
	}
}
