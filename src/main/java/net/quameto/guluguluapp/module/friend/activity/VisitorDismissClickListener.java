package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

/**
 * Closes the filter dialog.
 */
class VisitorDismissClickListener implements View.OnClickListener {

	final VisitorActivity activity;

	VisitorDismissClickListener(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.filterDialog.dismiss();
	}
}
