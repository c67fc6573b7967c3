/*
 * Pull-to-refresh listener for the chat album list that ends the refresh indicator at once in both
 * directions, because neither pull loads any data.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

class ChatAlbumRefreshListener implements OnRefreshListener2<ExpandableListView> {

    final ChatAlbumActivity activity;

    ChatAlbumRefreshListener(ChatAlbumActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Without this call the header would stay in its refreshing state.
        refreshView.onRefreshComplete();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        refreshView.onRefreshComplete();

    }
}
