/*
 * Holds the row position fixed at creation. On a click, it asks FriendTraversingAdapter to remove
 * the item at that position.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FriendTraversingAdapter callback;
    final int position;

    ItemClickListener(FriendTraversingAdapter adapter, int pos) {
        callback = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        callback.onItemRemoved(position);
    }
}
