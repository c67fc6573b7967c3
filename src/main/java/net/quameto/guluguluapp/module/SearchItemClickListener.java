/*
 * Runs the search when any list item is clicked; the clicked position and id are not used.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index,
            long id) {
        owner.performSearch();
    }

    final SearchActivity owner;

    SearchItemClickListener(SearchActivity activity) {
        owner = activity;
    }

}
