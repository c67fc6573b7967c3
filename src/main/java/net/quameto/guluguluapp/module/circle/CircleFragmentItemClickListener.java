/*
 * Turns a raw list position into an adapter row index by removing the header rows before passing
 * the click to the fragment.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

  class CircleFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final CircleExpandableListViewBaseFragment fragment;

    CircleFragmentItemClickListener(CircleExpandableListViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the refreshable view's header count. For example, with 1 header a raw position
        // of 3 becomes 2. A tap on a header gives a negative value, and that value is forwarded as
        // it is.
        position = position - fragment.searchBar.refreshListView.getRefreshableView().getHeaderViewsCount();
        fragment.onItemClicked(parent, view, position, id);
    }
}
