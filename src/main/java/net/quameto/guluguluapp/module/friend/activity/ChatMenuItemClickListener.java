/*
 * Handles a choice in a message's long-press menu. It dismisses the menu, then matches the tapped
 * entry's label against the delete, collect, forward and copy labels; each action works on the
 * message at selectedPosition.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class ChatMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatBaseActivity activity;

    ChatMenuItemClickListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.contextMenu.dismiss();
        // Matching by label instead of by index keeps this working whatever order or subset of
        // entries menuItems holds.
        if (activity.deleteLabel.equals(activity.menuItems[position])) {
            activity.deleteMessage(activity.selectedPosition);
        } else if (activity.collectLabel.equals(activity.menuItems[position])) {
            // The collect label calls forwardMessage on the activity, while the forward label
            // below opens the relay screen.
            activity.forwardMessage();
        } else if (activity.forwardLabel.equals(activity.menuItems[position])) {
            ShareContentToFriendActivity.startRelay(activity.getContext(),
                    (ChatMessage) activity.adapter.getItem(activity.selectedPosition), activity.requestForward);
        } else if (activity.copyLabel.equals(activity.menuItems[position])) {
            activity.copyMessageText();
        }
    }

}
