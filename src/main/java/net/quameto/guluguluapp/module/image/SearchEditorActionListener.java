/*
 * Runs the same load-then-refresh-fragment-0 steps as a search click on every editor action,
 * whatever actionId it carries.
 */
package net.quameto.guluguluapp.module.image;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final NetworkImageActivity2 activity;

	SearchEditorActionListener(NetworkImageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		activity.loadSelectedImages();
		activity.refreshFragment(0);
		// True reports the action as handled.
		return true;
	}
}
