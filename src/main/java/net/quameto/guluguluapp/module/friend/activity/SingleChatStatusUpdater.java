/*
 * Applies the status check on the UI thread. Being on the partner's blacklist closes the chat. A
 * ban or own blacklisting disables chatting in the popup view and shows a message, with the
 * blacklisting text chosen when both apply.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;

class SingleChatStatusUpdater implements Runnable {
    final SingleChatStatusThread thread;

    SingleChatStatusUpdater(SingleChatStatusThread singleChatStatusThread) {this.thread = singleChatStatusThread;}

    @Override
    public void run() {
        if (this.thread.activity.inHisBlackList)
            this.thread.activity.finish();
        else if (this.thread.isBanned || this.thread.isBlackListed) {
            // Inside this branch the argument is always true.
            this.thread.activity.popupView.setCanNotChat(this.thread.isBanned || this.thread.isBlackListed);
            this.thread.activity.popupView.setMessage(this.thread.activity.getString(this.thread.isBlackListed ? R.string.blacklisting : R.string.banning));
        }
    }
}
