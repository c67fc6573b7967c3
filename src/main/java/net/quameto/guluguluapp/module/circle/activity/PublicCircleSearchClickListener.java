/*
 * Starts a new public-circle search from the search button, using the typed text as the keyword
 * and restarting at page 1.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class PublicCircleSearchClickListener implements View.OnClickListener {
	final PublicCircleActivity activity;

	PublicCircleSearchClickListener(PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchBar.refreshListView.isRefreshing();
		activity.searchWord = activity.searchBar.getText().toString();
		// Hot circle entries are dropped before the search request goes out.
		activity.hotModels.clear();
		activity.currentPage = 1;
		activity.requestSearch();
	}
}
