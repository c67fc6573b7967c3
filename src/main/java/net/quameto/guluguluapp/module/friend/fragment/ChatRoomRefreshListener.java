/*
 * A pull-down on the chat room list reloads the rooms. A pull-up loads nothing and only ends the
 * refresh, so the spinner does not stay visible.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class ChatRoomRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ChatRoomFragment fragment;

    ChatRoomRefreshListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadChatRooms();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshListView.onRefreshComplete();
    }
}
