/*
 * Binds one blacklist item to a view click, toggling that item's selection in the adapter, the
 * same call the check-box listener makes.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.settings.entity.BlackListItem;

class BlackListClickListener implements View.OnClickListener {
	
	final BlackListAdapter adapter;
	final BlackListItem item;
	
	BlackListClickListener(BlackListAdapter adapter, BlackListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

    @Override
	public void onClick(View view) {
		adapter.toggleSelection(item);
	}
}
