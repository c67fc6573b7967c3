/*
 * Handles a long click on a ListViewWithoutScroll row fixed at construction. It forwards the event
 * to the list's item long-click listener with a null parent and the adapter's item id.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class ListItemLongClickListener implements View.OnLongClickListener {
    final ListViewWithoutScroll listView;
    final int position;

    ListItemLongClickListener(ListViewWithoutScroll listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean returnBool = false;
        if (listView.onItemLongClickListener != null) {
            listView.onItemLongClickListener.onItemLongClick(null, v, position, listView.adapter.getItemId(position));
            // True is returned whenever a listener exists, whatever the listener itself returns,
            // so the long click is then always consumed.
            returnBool = true;
        }
        return returnBool;
    }
}
