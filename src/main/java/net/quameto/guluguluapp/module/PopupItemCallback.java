/*
 * Passes member popup taps through to CircleOperator.onItemClick unchanged. groupPosition is kept
 * on the callback, but onItemClick here only forwards the click arguments.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item listener of the member popup built by showPopupMenu; the item id is the action code,
 * handled by CircleOperator.onItemClick.
 */
class PopupItemCallback implements AdapterView.OnItemClickListener {
	final CircleOperator owner;
	final int groupPosition;

	PopupItemCallback(CircleOperator operator, int groupPosition) {
		this.owner = operator;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onItemClick(parent, view, position, id);
	}
}
