/*
 * Forwards list item clicks to CircleManagerActivity.handleItemClicked, passing only the clicked
 * position; the parent, item view and row id are ignored.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;
import android.widget.AdapterView;

class CircleManagerItemClickListener implements AdapterView.OnItemClickListener {

	final CircleManagerActivity activity;
	
	
	
	CircleManagerItemClickListener(CircleManagerActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		activity.handleItemClicked(position);

	}

}
