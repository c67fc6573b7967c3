/*
 * Checks, off the UI thread, whether the current user is on the chat target's blacklist. If so, it
 * clears that single chat's history and its temporary entry, then finishes the activity back on
 * the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.BlackListDb;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;

class BlackListCheckThread extends Thread {
    final ChatMembersActivity activity;
    private boolean blacklisted;

    BlackListCheckThread(ChatMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        blacklisted = BlackListDb.isMeIsHisBlackList(activity.chatTarget);
        if (blacklisted) {
            // Cleanup errors are swallowed so the activity is still finished even when deleting
            // history fails.
            try {
                ChatMessageDbHelper.clearSingleChatHistory(activity.chatTarget);
                TemporaryChatDb.delOneTempMsg(null, activity.chatTarget);
            } catch (Exception ignored) {
            }
            FinishActivityRunnable finishRunnable = new FinishActivityRunnable(this);
            activity.runOnUiThread(finishRunnable);
        }
    }
}
