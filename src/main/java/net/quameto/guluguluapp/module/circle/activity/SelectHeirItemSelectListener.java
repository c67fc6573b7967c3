/*
 * Handles an heir pick by storing it in selectedHeir and refreshing the right-hand button. It then
 * looks up the heir with the same username through findHeirByUsername, calls clearOtherSelections,
 * and sets that entry as the GroupedHeirAdapter's selected item.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import net.quameto.guluguluapp.module.circle.adapter.GroupedHeirAdapter;
import net.quameto.guluguluapp.module.circle.adapter.SelectHeirListener;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;

class SelectHeirItemSelectListener implements SelectHeirListener {

	final SelectHeirActivity activity;

	SelectHeirItemSelectListener(SelectHeirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeirSelected(View v, SelectHeirModel item, boolean isFromSearch) {
		activity.selectedHeir = item;
		activity.updateRightButton(isFromSearch);
		SelectHeirModel newSelectedHeir = activity.findHeirByUsername(item
				.getUsername());

		// When no entry has that username, only the stored pick and the button change.
		if (newSelectedHeir != null) {
			activity.clearOtherSelections(newSelectedHeir);

			((GroupedHeirAdapter) activity.getAdapter())
					.setSelectedItem(newSelectedHeir);
			((GroupedHeirAdapter) activity.getAdapter()).onItemSelected(v,
					newSelectedHeir, false);
			activity.getAdapter().notifyDataSetChanged();

		}

	}

}
