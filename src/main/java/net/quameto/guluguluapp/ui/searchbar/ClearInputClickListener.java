/*
 * Empties the search field, then focuses it and shows the keyboard so typing can resume at once;
 * SearchBar attaches it to the clear image.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.view.View;

import net.quameto.guluguluapp.util.ViewUtil;

class ClearInputClickListener implements View.OnClickListener {
    private final SearchBar searchBar;

    ClearInputClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        searchBar.getEditView().setText("");
        ViewUtil.focusView(searchBar.getEditView());
        ViewUtil.showKeyboard(searchBar.getEditView());
    }
}
