package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.UserItem;

/**
 * Row click. It forwards to rowClickListener with the adapter's list view and id 0, unless the
 * user is locked.
 */
class ItemClickHandler implements View.OnClickListener {
	final GroupedContactListAdapter owner;
	final UserItem item;
	final int groupPosition;
	final int childPosition;

	ItemClickHandler(GroupedContactListAdapter owner, UserItem item, int groupPosition, int childPosition) {
		this.owner = owner;
		this.item = item;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View view) {
		if (!owner.isLockedUser(item.getUsername()) && owner.rowClickListener != null) {
			owner.rowClickListener.onChildClick(owner.listView, view, groupPosition, childPosition, 0L);
		}
	}
}
