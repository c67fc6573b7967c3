/*
 * Handles a click on one traversing item: it passes the item's image view and position to the
 * owner's item click listener, with a null parent and id 0, then hides the item unless the owner's
 * keepItemVisible is set. INVISIBLE keeps the item's layout space. Nothing happens when the owner
 * has no listener.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.widget.ImageView;

import net.quameto.guluguluapp.ui.traversing.TraversingItemView;

class TraversingItemClickListener implements View.OnClickListener {
    final FriendTraversingAdapter owner;
    final TraversingItemView itemView;
    final int position;

    TraversingItemClickListener(FriendTraversingAdapter owner, TraversingItemView itemView, int position) {
        this.owner = owner;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            ImageView image = itemView.getImageView();
            owner.itemClickListener.onItemClick(null, image, position, 0L);

            if (!owner.keepItemVisible) {
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
