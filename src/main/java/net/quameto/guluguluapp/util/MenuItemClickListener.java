/*
 * Click handler for one menu entry: it closes the owning MenuPopupWindow, then passes the entry's
 * view, index and value to the popup's item listener.
 */
package net.quameto.guluguluapp.util;

import android.view.View;

public class MenuItemClickListener implements View.OnClickListener {

	final MenuPopupWindow popup;
	private View itemView;
	private int position;
	private int value;
	
	public MenuItemClickListener(MenuPopupWindow popup, View item, int position, int value) {
		this.popup = popup;
		this.itemView = item;
		this.position = position;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first runs the popup's dismiss callback before the item listener; the
		// listener always gets null as its AdapterView argument.
		popup.dismiss();
		
		if(popup.itemClickListener != null){
			popup.itemClickListener.onItemClick(null, itemView, position, value);
		}
	}
}
