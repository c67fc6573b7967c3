/*
 * Hides the search bar's search button, using only the stored SearchBar and not the clicked view
 * or the activity.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

import net.quameto.guluguluapp.ui.searchbar.SearchBar;

class SearchBarClickListener implements View.OnClickListener {
	final NetworkImageActivity2 activity;
	final SearchBar searchBar;

	SearchBarClickListener(NetworkImageActivity2 activity, SearchBar searchBar) {
		this.activity = activity;
		this.searchBar = searchBar;
	}

	@Override
	public void onClick(View view) {
		searchBar.hideSearchButton();
	}
}
