/*
 * Turns a click in the manage popup into an action on the row stored in fragment.clickedPosition,
 * using the clicked entry's id as the action code.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

/**
 * Menu popup clicks: the id carries the chosen action code for the remembered row.
 */
class CircleManageFragmentItemClickListener implements AdapterView.OnItemClickListener {

	final CircleManageBaseFragment fragment;

	CircleManageFragmentItemClickListener(CircleManageBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry's list position is ignored, and the long id is narrowed to int.
		fragment.itemViewClicked(fragment.clickedPosition, (int) id);
	}
}
