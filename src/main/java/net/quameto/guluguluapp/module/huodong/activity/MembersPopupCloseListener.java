/*
 * Closes the members filter popup when its close control is tapped.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class MembersPopupCloseListener implements android.view.View.OnClickListener {

	final MembersActivity activity;

	MembersPopupCloseListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.filterMenu.dismiss();
	}
}
