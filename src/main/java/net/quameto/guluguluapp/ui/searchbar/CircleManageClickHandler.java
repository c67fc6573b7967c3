/*
 * Turns a tap on a suggestion row into a selection: the bar writes that row's name into the field
 * and closes the list, then its item click listener, if set, gets the view and position.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

class CircleManageClickHandler implements CircleManageClickListener {
    private final SearchBar searchBar;

    CircleManageClickHandler(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onCircleManageCLickListener(View view, int position, ArrayList<Integer> list) {
    }

    @Override
    public void onCircleMangeClickListenter(View view, int position,
                                            int roleByGroup) {
        searchBar.handleItemClicked(position);
        if (searchBar.onItemClickListener != null) {
            // Parent and id are passed as null and 0, so only view and position carry data.
            searchBar.onItemClickListener.onItemClick(null, view, position, 0);

        }
    }
}
