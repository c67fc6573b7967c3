/*
 * Click handler for CircleCardFragment's search button; it writes the query and page into the
 * fragment and calls searchCards.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

/**
 * Starts a fresh search from the text currently in the search bar.
 */
class CircleCardSearchClickListener implements View.OnClickListener {

	final CircleCardFragment fragment;
	
	
	
	CircleCardSearchClickListener(CircleCardFragment fragment) {
		this.fragment = fragment;
	}



	@Override
	public void onClick(View v) {
		// The word is stored first because the refresh listener only reloads when it is non-empty.
		fragment.searchWord = fragment.searchBar.getText().toString();
		// Resets to page 1 so the result handler clears the old list before adding results.
		fragment.searchPage = 1;
		fragment.searchCards();
	}

}
