/*
 * Reads on a background thread whether the chat partner is a friend in the local friend database,
 * then posts SingleChatFriendUpdater to the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.FriendDb;

class SingleChatFriendThread extends Thread {
    final SingleChatActivity activity;
    SingleChatFriendThread(SingleChatActivity chatActivity) {this.activity = chatActivity;}
    @Override
    public void run() {
        try {
            this.activity.isFollowed = FriendDb.isFriend(this.activity.userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.runOnUiThread(new SingleChatFriendUpdater(this));
    }
}
