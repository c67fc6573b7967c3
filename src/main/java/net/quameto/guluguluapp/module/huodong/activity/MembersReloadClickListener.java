/*
 * Reopens the filter menu when the reload control is tapped.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class MembersReloadClickListener implements android.view.View.OnClickListener {

	final MembersActivity activity;

	MembersReloadClickListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showFilterMenu();
	}
}
