/*
 * Handles a click on a ListViewWithoutScroll row fixed at construction. It reports the click
 * through dispatchItemClick with a null parent and the adapter's id for that position.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {
    final ListViewWithoutScroll listView;
    final int position;

    ListItemClickListener(ListViewWithoutScroll listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listView.dispatchItemClick(null, v, position, listView.adapter.getItemId(position));
    }
}
