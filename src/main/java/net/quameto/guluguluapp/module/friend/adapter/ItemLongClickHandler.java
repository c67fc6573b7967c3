/*
 * Long-click listener for one contact row: it passes the view and the stored positions to the
 * adapter's longClickListener and returns that result. With no listener set it returns false, so
 * the event is not consumed.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

class ItemLongClickHandler implements View.OnLongClickListener {
	final GroupedContactListAdapter owner;
	final int groupPosition;
	final int childPosition;

	ItemLongClickHandler(GroupedContactListAdapter owner, int groupPosition, int childPosition) {
		this.owner = owner;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public boolean onLongClick(View view) {
		if (owner.longClickListener != null) {
			return owner.longClickListener.onItemLongClick(view, groupPosition, childPosition);
		}

		return false;
	}
}
