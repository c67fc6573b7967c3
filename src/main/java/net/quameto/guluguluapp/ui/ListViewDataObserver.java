/*
 * Rebuilds a ListViewWithoutScroll's child views through populateViews whenever its adapter
 * reports that data changed or was invalidated; both events take the same path.
 */
package net.quameto.guluguluapp.ui;

import android.database.DataSetObserver;

class ListViewDataObserver extends DataSetObserver {
    final ListViewWithoutScroll listView;

    ListViewDataObserver(ListViewWithoutScroll listViewWithoutScroll) {
        super();
        listView = listViewWithoutScroll;
    }

    @Override
    public void onChanged() {
        listView.populateViews();
    }

    @Override
    public void onInvalidated() {
        listView.populateViews();
    }
}
