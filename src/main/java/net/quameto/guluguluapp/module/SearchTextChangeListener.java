/*
 * On each text change, if the list is visible, it clears the results, updates the adapter and
 * hides the list. It always hides the empty view, so an old query's results are gone before the
 * next search.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

import net.quameto.guluguluapp.ui.searchbar.SearchBar;

class SearchTextChangeListener implements SearchBar.OnTextChanged {

    @Override
    public void onTextChanged() {
        if (owner.getRefreshListView().getVisibility() == View.VISIBLE) {
            owner.results.clear();
            owner.getAdapter().notifyDataSetChanged();
            owner.getRefreshListView().setVisibility(View.GONE);
        }

        owner.setEmptyViewVisibility(View.GONE);
    }

    final SearchActivity owner;

    SearchTextChangeListener(SearchActivity activity) {
        owner = activity;
    }

}
