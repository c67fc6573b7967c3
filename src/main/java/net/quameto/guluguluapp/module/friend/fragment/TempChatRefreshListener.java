/*
 * A pull-down on the temporary chat list shows the spinner, asks MessageReceiveCenter to receive
 * messages, refreshes the chat list with room avatars and requests relationship counts. A pull-up
 * only ends the refresh.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import com.telrara.pulltorefresh.widget.XListView;

import net.quameto.guluguluapp.module.friend.utils.ContactCountUitl;
import net.quameto.guluguluapp.module.friend.utils.MessageReceiveCenter;

class TempChatRefreshListener implements XListView.OnRefreshListener2 {
    final TempChatListFragment fragment;

    TempChatRefreshListener(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh() {
        fragment.listView.setRefreshing();
        MessageReceiveCenter.receiveMsg();
        // true here matches the NeedRefreshRoomAvatar flag that TempChatReceiver passes, so room
        // avatars are reloaded as well.
        fragment.refreshChatList(true, null);
        ContactCountUitl.requsetRelationshipCount();
    }

    @Override
    public void onPullUpToRefresh() {
        fragment.listView.onRefreshComplete();
    }
}
