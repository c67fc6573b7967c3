/*
 * Applies incoming messages to the open chat. When the history reports a non-zero getHadMsgCount,
 * only the unread badge is refreshed. Otherwise the adapter is reloaded or extended and unread
 * state is reset if the user was at the bottom. The last message is then remembered, the server is
 * asked to mark the messages read, the badge is updated and face rain plays. Any Throwable is
 * swallowed.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.MessageRelayCenter.NewMessageInfo;
import net.quameto.guluguluapp.module.friend.utils.MessageRelayCenter.OnReceiveMessageListener;

class MessageReceiveListener implements OnReceiveMessageListener {
    final ChatBaseActivity activity;

    MessageReceiveListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveMessage(NewMessageInfo newMessageInfo) {
        try {
            if (newMessageInfo != null) {
                if (activity.chatHistory.getHadMsgCount() != 0) {
                    activity.updateUnreadCount(activity.chatHistory.getUnreadMsgIdsCount());
                } else {
                    List<ChatMessage> messages = newMessageInfo.chatMessages;
                    // Taken before the list changes, so whether the user was at the bottom is
                    // judged from the old row count.
                    boolean isAtBottom = activity.listView.getLastVisiblePosition() >= activity.adapter.getCount();
                    List<ChatMessage> originalMessages = activity.adapter.getMessages();
                    // A reload needs a non-empty list; otherwise the new messages, if any, are
                    // appended instead.
                    if (newMessageInfo.isNeedReload && messages != null && messages.size() != 0) {
                        activity.adapter.setMessages(messages);
                    } else if (newMessageInfo.newMessages != null) {
                        // Appends to the adapter's own list in place, so notifyDataSetChanged is
                        // needed for the view to catch up.
                        originalMessages.addAll(newMessageInfo.newMessages);
                        activity.adapter.notifyDataSetChanged();
                    }
                    if (isAtBottom) {
                        activity.resetUnread(false);
                    }

                    try {
                        // An empty list makes this index -1 and throws; the catch leaves
                        // lastMessage at its previous value.
                        ChatMessage msg = originalMessages.get(originalMessages.size() - 1);
                        if (msg != null) {
                            activity.lastMessage = msg;
                        }
                    } catch (Exception ignored) {
                    }
                    activity.chatHistory.requsetServerMessageRead(originalMessages, false, null);
                    activity.updateUnreadCount(activity.chatHistory.getUnreadMsgIdsCount());
                    activity.playFaceRain(newMessageInfo.faceRainPlayInfo);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
