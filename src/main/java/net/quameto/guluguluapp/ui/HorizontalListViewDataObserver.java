/*
 * Adapter observer that resets the HorizontalListView and requests a redraw and a relayout
 * whenever the data set changes or is invalidated.
 */
package net.quameto.guluguluapp.ui;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListViewDataObserver(final HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        // Only onChanged sets dataChanged; onInvalidated leaves this flag alone and also calls
        // clear after reset.
        this.listView.dataChanged = true;
        this.listView.initialized = false;
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.listView.initialized = false;
        this.listView.reset();
        this.listView.clear();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
