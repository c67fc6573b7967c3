/*
 * Chooser list of chat rooms built on ChooseBaseFragment. bindData sets the pull-to-refresh list
 * to both directions, installs a ChatRoomMemberAdapter as both the list adapter and the data
 * source, applies the current mode and selected keys, and starts loading. Results come back
 * through ChatRoomListHandler, and pull refreshes go through ChatRoomRefreshListener.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.adapter.ChatRoomMemberAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponseHandler;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;

public class ChatRoomFragment extends ChooseBaseFragment<ChatRoomItem> {
	ChatRoomMemberAdapter chatRoomAdapter;
	ChatRoomListResponseHandler chatRoomHandler = new ChatRoomListHandler(this);

	final void loadChatRooms() {
        // The refresh indicator is shown before the request, and every load reuses the single
        // chatRoomHandler.
        refreshListView.setRefreshing();
        ContactActionUtil.requsetChatRoomList(chatRoomHandler, 0L, 2000, false);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_chatroom);
    }

    @Override
    protected List<ChatRoomItem> getItems() {
        return chatRoomAdapter.getRoomItems();
    }


    @Override
	protected void bindData() {
    	refreshListView.setMode(Mode.BOTH);
    	chatRoomAdapter = new ChatRoomMemberAdapter(chooseType);
    	// Because the adapter doubles as the data source, setMode and setListener reach it through
    	// dataSource.
    	dataSource = chatRoomAdapter;
    	dataSource.onItemSelected(mode);
    	chatRoomAdapter.setSelected(selectedKeys);
    	listView.setAdapter(chatRoomAdapter);
    	loadChatRooms();
	}

    @Override
    public void notifyAdapterChanged() {
        super.notifyAdapterChanged();
        if (chatRoomAdapter != null) {
            chatRoomAdapter.notifyDataSetChanged();
        }
    }

	@Override
	protected void setListener() {
		super.setListener();
		// No null check on dataSource here, so this relies on bindData having set it before
		// setListener runs.
		if(chatListener != null) {
			dataSource.setResultCallback(chatListener);
		}
		refreshListView.setOnRefreshListener(new ChatRoomRefreshListener(this));
	}
}
