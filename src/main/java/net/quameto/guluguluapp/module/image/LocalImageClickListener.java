/*
 * Asks the LocalImageBaseActivity to confirm the current selection, whichever view was clicked.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

class LocalImageClickListener implements View.OnClickListener {
	final LocalImageBaseActivity activity;

	LocalImageClickListener(LocalImageBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmSelection();
	}
}
