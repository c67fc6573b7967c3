/*
 * Sends presses of the search/cancel button to SearchBar.search, which picks the action from the
 * button's current label.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    private final SearchBar searchBar;

    SearchButtonClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        searchBar.search(v);
    }
}
