/*
 * Loads more chat history when a touch-driven scroll settles at either end of the list.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ChatScrollListener implements OnScrollListener {

    final ChatBaseActivity activity;

    ChatScrollListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only after the user has touched the list, once scrolling is idle, and while no
        // history request is running, so overlapping loads are not started from here.
        if (activity.touched && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !activity.chatHistory.isGetting) {
            // At the top it asks for older messages. At the bottom it asks for newer ones only
            // when getHadMsgCount is above 0. When the whole list fits on screen, the top check
            // wins.
            if (activity.listView.getFirstVisiblePosition() == 0) {
                activity.isGetOld = true;
                activity.chatHistory.setGetOld(activity.isGetOld);
                activity.chatHistory.getChatMessage();
            } else if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1
                    && activity.chatHistory.getHadMsgCount() > 0) {
                activity.isGetOld = false;
                activity.chatHistory.setGetOld(activity.isGetOld);
                activity.chatHistory.getChatMessage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

}
