/*
 * Background thread that marks every temporary chat as read. It first saves the current time as
 * the stranger read time, then sets newMsgCount to 0 for all messages.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.AppPrefs;

class MarkAllReadThread extends Thread {
    final TempChatListFragment fragment;

    MarkAllReadThread(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Any exception is swallowed, so a failure in the second step leaves the read time saved
        // but the counts unchanged.
        try {
            AppPrefs.setReadStrangerTime(XmppUtils.getCurrentTime());
            TemporaryChatDb.updateAllMessages("newMsgCount", 0);
        } catch (Exception e) {
        }
    }
}
