/*
 * Clears the search field, then passes the click on to the delete listener set on the SearchBar,
 * when one is set.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    private final SearchBar searchBar;

    DeleteClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        searchBar.searchValueEdit.setText("");
        if (null != searchBar.deleteListener)
            searchBar.deleteListener.onClick(v);
    }
}
