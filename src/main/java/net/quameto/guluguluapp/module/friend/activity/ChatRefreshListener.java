/*
 * Pull-to-refresh listener for the chat list that immediately ends the refresh indicator in both
 * directions; it loads nothing itself.
 */
package net.quameto.guluguluapp.module.friend.activity;

import com.telrara.pulltorefresh.widget.XListView.OnRefreshListener2;

class ChatRefreshListener implements OnRefreshListener2 {

    final ChatBaseActivity activity;

    ChatRefreshListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh() {
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh() {
        activity.listView.onRefreshComplete();
    }

}
