/*
 * Checks off the UI thread whether the current user is on the partner's blacklist; if so, it
 * clears the local single-chat history and temporary chat entry. Otherwise it records whether the
 * partner is blacklisted or banned. SingleChatStatusUpdater reads these results on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.BlackListDb;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;

class SingleChatStatusThread extends Thread {
    /**
     * isBanned and isBlackListed stay false when inHisBlackList is true, and they are only read
     * when it is false.
     */
    boolean isBanned;
    boolean isBlackListed;
    final SingleChatActivity activity;
    SingleChatStatusThread(SingleChatActivity chatActivity) {this.activity = chatActivity;}

    @Override
    public void run() {
        this.activity.inHisBlackList = BlackListDb.isMeIsHisBlackList(this.activity.userName);
        if (this.activity.inHisBlackList)
            try {
                ChatMessageDbHelper.clearSingleChatHistory(this.activity.userName);
                TemporaryChatDb.delOneTempMsg(null, this.activity.userName);
            } catch (Exception e) {

            }
        if (!this.activity.inHisBlackList) {
            this.isBlackListed = BlackListDb.isBlackList(this.activity.userName);
            this.isBanned = FriendDb.isBan(this.activity.userName);
        }
        SingleChatStatusUpdater updater = new SingleChatStatusUpdater(this);
        this.activity.runOnUiThread(updater);
    }
}
