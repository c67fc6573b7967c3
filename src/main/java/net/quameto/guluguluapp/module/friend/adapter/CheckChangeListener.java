/*
 * Forwards a checkbox's checked-state change to the adapter's onItemRemoved with the row position
 * captured when bindCheckBox ran, toggling that row's key in the selection.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxChangeListener;

class CheckChangeListener implements NoFocusCheckBoxChangeListener {
	final BaseListAdapter owner;
	final int position;

	CheckChangeListener(BaseListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(NoFocusCheckBox checkBox, boolean isChecked) {
		this.owner.onItemRemoved(this.position);
	}
}
