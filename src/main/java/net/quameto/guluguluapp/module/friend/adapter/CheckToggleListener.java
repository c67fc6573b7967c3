/*
 * Registered by bindCheckBox as the no-check change listener; forwards the toggle to onItemRemoved
 * with the captured row position, which toggles the row's key.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxToggleListener;

class CheckToggleListener implements NoFocusCheckBoxToggleListener {
	final BaseListAdapter owner;
	final int position;

	CheckToggleListener(BaseListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onCheckStateToggled(NoFocusCheckBox checkBox, boolean isChecked) {
		this.owner.onItemRemoved(this.position);
	}
}
