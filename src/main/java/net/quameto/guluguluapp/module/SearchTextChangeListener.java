package net.quameto.guluguluapp.module;

import android.view.View;

import net.quameto.guluguluapp.ui.searchbar.SearchBar;

class SearchTextChangeListener implements SearchBar.OnTextChanged {

    @Override
    public void onTextChanged() {
        if (owner.getResultContainer().getVisibility() == View.VISIBLE) {
            owner.results.clear();
            owner.getResultAdapter().notifyDataSetChanged();
            owner.getResultContainer().setVisibility(View.GONE);
        }

        owner.setResultVisibility(View.GONE);
    }

    final SearchActivity owner;

    SearchTextChangeListener(SearchActivity activity) {
        owner = activity;
    }

}
