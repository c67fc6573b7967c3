/*
 * Forwards each onScrolled progress report, a page position and its fractional offset, unchanged
 * to the activity's requestNearby method.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.ui.traversing.ProgressListener;

class AddFriendTraversingListener implements ProgressListener {
    final AddFriendByTraversingActivity activity;
    AddFriendTraversingListener(AddFriendByTraversingActivity act) {this.activity = act;}
    @Override
    public void onScrolled(int position, float postionOffset) {
        this.activity.requestNearby(position, postionOffset);
    }
}
