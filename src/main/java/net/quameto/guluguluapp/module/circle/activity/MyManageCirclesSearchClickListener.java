/*
 * Starts a fresh search of managed circles when the search button is clicked, taking the typed
 * text as the keyword and resetting to page 1.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class MyManageCirclesSearchClickListener implements View.OnClickListener {
	final MyManageCirclesActivity activity;

	MyManageCirclesSearchClickListener(MyManageCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.page = 1;
		activity.searchWord = activity.searchBar.getText().toString();
		activity.searchCircles();
	}
}
