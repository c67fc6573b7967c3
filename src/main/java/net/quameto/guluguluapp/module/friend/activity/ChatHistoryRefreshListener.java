/*
 * Reacts when a page of chat history finishes loading. It updates the unread badge, works out
 * which list row to keep in view, and schedules the scroll. messageCount remembers the adapter
 * size from the previous call, so the difference from the current size is the number of rows just
 * added. Once 300 or more rows are loaded, the offset is taken from the returned page instead.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.GetChatHistory.OnResponseListener;

class ChatHistoryRefreshListener implements OnResponseListener {
    final ChatBaseActivity activity;
    /**
     * Adapter row count seen at the previous callback; it starts at 0, so the first callback
     * treats every row as new.
     */
    int messageCount;
    /**
     * Makes the first scroll to the top run after 60 ms instead of the shared refresh delay;
     * cleared after every callback.
     */
    boolean firstLoad;

    ChatHistoryRefreshListener(ChatBaseActivity activity) {
        this.activity = activity;
        messageCount = 0;
        firstLoad = true;
    }

    @Override
    public void onRefreshComplete(List<ChatMessage> messages, boolean isFirstPage, boolean isLastPage, boolean isNeedScroll) {
        activity.updateUnreadCount(activity.chatHistory.getUnreadMsgIdsCount());

        // Example: 40 rows before and 60 now gives selection 20, the number of rows just added.
        int selection = activity.adapter.getCount() - messageCount;
        messageCount = activity.adapter.getCount();
        if (messageCount >= 300) {
            if (activity.isGetOld) {
                // This branch reads messages.size() only when a list was returned.
                if (messages != null) {
                    selection = messages.size();
                }
            } else {
                if (messages != null) {
                    // Example: at the 300-row limit, a newer page of 20 gives selection 280.
                    selection = 300 - messages.size();
                }
            }
        }
        if (messages != null && messages.size() != 0) {
            // A negative offset, possible when the adapter shrank since the previous call, is
            // clamped to the first row.
            if (selection < 0) {
                selection = 0;
            }
            activity.playUnreadFaceRain(messages);
            if (isNeedScroll && isFirstPage) {
                activity.titlebar.postDelayed(new ResetScrollPositionRunnable(this), firstLoad ? 60 : ChatBaseActivity.refreshDelay);
            } else if (isNeedScroll && isLastPage) {
                activity.titlebar.postDelayed(activity.scrollToBottomTask, ChatBaseActivity.refreshDelay);
            } else if (isNeedScroll) {
                if (!activity.isGetOld && messageCount < 300) {
                    // Below the 300-row limit, newer pages keep the current first visible row
                    // instead of the computed offset.
                    selection = activity.listView.getFirstVisiblePosition();
                }
                if (selection != 0 && activity.isGetOld) {
                    // When loading older messages, the selection moves one row past the count of
                    // inserted rows.
                    selection++;
                }
                if (!activity.isGetOld && messageCount >= 300) {
                    // Passing the list height as the top offset places the selected row at the
                    // bottom edge of the list.
                    activity.listView.setSelectionFromTop(selection, activity.listView.getHeight());
                } else {
                    activity.listView.setSelection(selection);
                }

                activity.titlebar.postDelayed(activity.refreshTask, ChatBaseActivity.refreshDelay);
                firstLoad = false;
                // This branch returns before notifyDataSetChanged below, leaving the later update
                // to the posted refresh task.
                return;
            }
            activity.adapter.notifyDataSetChanged();
            firstLoad = false;
        } else {
            // A null or empty page only clears firstLoad; the badge was already updated above.
            firstLoad = false;
        }
    }

}
