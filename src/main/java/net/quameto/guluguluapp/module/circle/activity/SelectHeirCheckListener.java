/*
 * Records the heir the user picked in SelectHeirActivity.selectedHeir and refreshes the right-hand
 * button, passing along whether the pick came from search.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import net.quameto.guluguluapp.module.circle.adapter.SelectHeirListener;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;

class SelectHeirCheckListener implements SelectHeirListener {

	final SelectHeirActivity activity;

	SelectHeirCheckListener(SelectHeirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeirSelected(View v, SelectHeirModel item, boolean isFromSearch) {
		activity.selectedHeir = item;
		activity.updateRightButton(isFromSearch);
	}
}
