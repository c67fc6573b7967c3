/*
 * Starts a new heir search from page 1 using the text currently in the search bar.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class SelectHeirSearchClickListener implements View.OnClickListener {

	final SelectHeirActivity activity;

	SelectHeirSearchClickListener(SelectHeirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.isSearching = true;
		// Resetting to page 1 makes the page handler replace the earlier results rather than
		// append to them.
		activity.currentPage = 1;
		activity.searchWord = activity.searchBar.getText().toString();
		activity.searchBar.refreshListView.isRefreshing();
		activity.searchHeirs();

	}
}
