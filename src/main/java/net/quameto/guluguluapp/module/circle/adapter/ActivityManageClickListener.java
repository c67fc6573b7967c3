/*
 * Opens the adapter's popup menu for the activity row at the bound position when its manage area
 * is clicked, with no horizontal offset.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

class ActivityManageClickListener implements View.OnClickListener {
	final int position;
	final CircleMainAdapter adapter;
	
	 ActivityManageClickListener(CircleMainAdapter adapter, int position) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.showPopupMenu(v, position, 0);		
	}

}
