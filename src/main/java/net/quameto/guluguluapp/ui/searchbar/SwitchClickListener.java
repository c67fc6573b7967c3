/*
 * Forwards clicks on the bar's extra image to the switch listener, read at click time so a
 * listener set later still applies.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    private final SearchBar searchBar;

    SwitchClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        if (searchBar.switchListener != null)
            searchBar.switchListener.onClick(v);
    }
}
