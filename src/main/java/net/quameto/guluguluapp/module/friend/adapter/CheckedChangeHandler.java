/*
 * Checkbox change listener tied to one contact row: it holds the adapter, the row's UserItem and
 * its group and child positions, and on a change passes those positions to owner.onRangeChanged
 * unless owner.isLockedUser matches the username.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxChangeListener;

class CheckedChangeHandler implements NoFocusCheckBoxChangeListener {
	final GroupedContactListAdapter owner;
	final UserItem item;
	final int groupPosition;
	final int childPosition;

	CheckedChangeHandler(GroupedContactListAdapter owner, UserItem item, int groupPosition, int childPosition) {
		this.owner = owner;
		this.item = item;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onCheckedChanged(NoFocusCheckBox checkBox, boolean isChecked) {
		// isChecked is not passed on; only the stored positions reach the adapter.
		if (!owner.isLockedUser(item.getUsername())) {
			owner.onRangeChanged(groupPosition, childPosition);
		}
	}
}
