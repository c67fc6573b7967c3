/*
 * Toggle listener for one contact row's checkbox, the NoFocusCheckBoxToggleListener counterpart of
 * CheckedChangeHandler. On a toggle it passes the stored group and child positions to
 * owner.onRangeChanged unless owner.isLockedUser matches the item's username, and drops the
 * isChecked value.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxToggleListener;

class NoCheckedChangeHandler implements NoFocusCheckBoxToggleListener {
	final GroupedContactListAdapter owner;
	final UserItem item;
	final int groupPosition;
	final int childPosition;

	NoCheckedChangeHandler(GroupedContactListAdapter owner, UserItem item, int groupPosition, int childPosition) {
		this.owner = owner;
		this.item = item;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onCheckStateToggled(NoFocusCheckBox checkBox, boolean isChecked) {
		if (!owner.isLockedUser(item.getUsername())) {
			owner.onRangeChanged(groupPosition, childPosition);
		}
	}
}
