/*
 * Clears focus from the members search bar before running the activity's back handling.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class MembersBackClickListener implements android.view.View.OnClickListener {

	final MembersActivity activity;

	MembersBackClickListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchBar.clearFocus();
		activity.onBackPressed();
	}
}
