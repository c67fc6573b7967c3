/*
 * Binds one blacklist item to a check box: any change of the box's state makes the adapter toggle
 * that item's selection.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import net.quameto.guluguluapp.module.settings.entity.BlackListItem;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxChangeListener;

class BlackListCheckListener implements NoFocusCheckBoxChangeListener {
	
	final BlackListAdapter adapter;
	final BlackListItem item;
	
	BlackListCheckListener(BlackListAdapter adapter, BlackListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onCheckedChanged(NoFocusCheckBox checkBox, boolean isChecked) {
		// The new checked value is ignored; every change counts as one toggle.
		adapter.toggleSelection(item);
	}
}
