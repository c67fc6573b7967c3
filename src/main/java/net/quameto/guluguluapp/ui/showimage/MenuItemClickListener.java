/*
 * Handles a tap on the long-press menu: it dismisses the dialog, then runs the save, favorite or
 * report action whose label matches the tapped entry.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final ShowImageWindow window;
	
	MenuItemClickListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// With no dialog showing, the tap is ignored; an index past the menu items, or a label
		// that matches none, runs no action.
		if (window.menuDialog != null) {
			window.menuDialog.dismiss();
		} else {
			return;
		}
		if (window.menuItems == null || window.menuItems.length <= position) {
			return;
		}
		final String label = window.menuItems[position];
		if (window.saveText.equals(label)) {
			window.saveImage();
		} else if (window.favoriteText.equals(label)) {
			window.reportObject(window.currentImageInfo);
		} else if (window.reportText.equals(label)) {
			window.reportImage();
		}
	}
}
