/*
 * Handles the forbid dialog's list: any click closes the dialog, and only the first entry acts on
 * fragment.forbidPosition.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

/**
 * Forbid dialog: the single option lifts the ban of the remembered row (action 4).
 */
class CircleManageFragmentMenuItemClickListener implements AdapterView.OnItemClickListener {

	final CircleManageBaseFragment fragment;

	CircleManageFragmentMenuItemClickListener(CircleManageBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed before the check, so entries other than the first work as a plain close.
		fragment.forbidDialog.dismiss();
		if (position == 0) {
			// The already_forbidden string goes along with action code 4.
			fragment.onItemTextAction(fragment.forbidPosition, 4,
					fragment.getResources().getString(R.string.already_forbidden));
		}
	}
}
