/*
 * Lists the user's chat rooms in a paged pull-to-refresh list with a keyword search bar.
 * reloadList resets the offset, and requestRoomList asks ContactActionUtil for 20 rooms at a time,
 * answered through ChatRoomListLoadHandler; pulling up fetches more without a reset. Long-pressing
 * a banned room offers unbanning, and handleRoomAction routes a room either to manager appointment
 * or to the leave dialog. A receiver registered in onCreate and removed in onDestroy reacts to
 * room changes. bindData creates listAdapter, which setListener and finish use, so bindData must
 * run first.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.adapter.ChatRoomMemberAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponseHandler;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.OutChatRoom;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.util.BroadcastActions;

public class ChatRoomListActivity extends TitlebarRefreshListViewBaseActivity
        implements AdapterView.OnItemLongClickListener {

    /**
     * Request codes for the manager-appointment screen and the leave flow; onActivityResult tells
     * their results apart by these values.
     */
    private static int appointRequestCode = 100;
    static int leaveRequestCode = 101;
    ChatRoomMemberAdapter listAdapter, searchAdapter;

    ChatRoomItem longPressedRoom;
    /**
     * Offset sent with each page request; reloadList sets it back to 0.
     */
    long pageOffset;
    MiddleListDialog banDialog;
    /**
     * 重新加载整个列表时设置为true
     */
    boolean isFullReload;
    /**
     * Reused for every limit-clearing request and cleared before each fill, so no key from an
     * earlier call is sent again.
     */
    Map<String, String> roomParams = new HashMap<String, String>();
    private OutChatRoom outChatRoom;
    private ArrayList<ChatRoomItem> searchResults;

    private BroadcastReceiver refreshReceiver = new ChatRoomListReceiver(this);
    /**
     * Shared by unbanning and limit clearing, so both replies arrive at the same handler.
     */
    private ResponeHandler<Response> banHandler = new ChatRoomStatusResponseHandler(this);
    ChatRoomListResponseHandler roomListHandler = new ChatRoomListLoadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titlebar_refreshlistview_yoyo);
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.getNotifyAddChatRoomAction()); // 加入到聊天室
        filter.addAction(BroadcastActions.modifyRoomNameAction); // 修改群组名称
        filter.addAction(BroadcastActions.getKickOutChatRoomAction()); // 被踢出聊天室
        filter.addAction(BroadcastActions.chatRoomMemberChange);// 聊天室成员发生改变
        filter.addAction(BroadcastActions.memberModifyRoomname);
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a manager is appointed, the returned roomId is removed from the list at once and
        // the list state is set to 2. Result 12 from the leave flow only sets that state, and 13
        // reloads the whole list.
        if (requestCode == appointRequestCode && data != null) {
            String roomId = data.getStringExtra("roomId");
            listAdapter.removeRoom(roomId);
            listAdapter.setListState(2);
        } else if (requestCode == leaveRequestCode && resultCode == 12) {
            listAdapter.setListState(2);
        } else if (requestCode == leaveRequestCode && resultCode == 13) {
            reloadList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ChatRoomItem room = (ChatRoomItem) parent.getItemAtPosition(position);
        if (room != null) {
            ChatActivityEnterclose.startGroupChat(getContext(), room.getRoomId(), room.getNickName(), true);
        }
    }

    /*
     * 创建者在还有其他成员时需先指定管理员，否则直接显示退出对话框
     */
    void handleRoomAction(ChatRoomItem item) {
        // Worked example: if the current user created a room with 3 members, isLastMember is false
        // and the appointment screen opens. With 1 member, or when someone else created the room,
        // the leave dialog opens with isLastMember passed through.
        boolean isLastMember = item.getRoomMemberCount() <= 1;
        if (!isLastMember && XmppUtils.getCurrentUserName().equals(item.getCreator())) {
            Intent intent = new Intent(getContext(), AppointChatRoomManagerActivity.class);
            intent.putExtra("isGoToRoomList", true);
            intent.putExtra("roomId", item.getRoomId());
            startActivityForResult(intent, appointRequestCode);
        } else {
            // The OutChatRoom helper and its callback are built once and reused for later leaves.
            if (outChatRoom == null) {
                outChatRoom = new OutChatRoom(getContext(), true);
                outChatRoom.setOutRoomCallback(new ChatRoomOutCallback(this, outChatRoom));
            }
            outChatRoom.showLeftRoomDialog(isLastMember, item.getRoomId(), null, true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更多聊天
        isFullReload = false;
        // Marks the response as a further page; pageOffset is not reset here, unlike in
        // reloadList.
        requestRoomList();
    }

    /*
     * 处理长按事件--item
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Stored so that the unban action chosen later from the dialog knows which room to act on.
        longPressedRoom = (ChatRoomItem) parent.getItemAtPosition(position);
        // Long press acts only on banned rooms; other presses are returned as unhandled.
        if (longPressedRoom.isBan()) {
            showUnbanDialog();
            return true;
        }
        return false;
    }

    private void showUnbanDialog() {
        // The one-item dialog is built once; later long presses reuse it, and only longPressedRoom
        // changes.
        if (banDialog == null) {
            banDialog = new MiddleListDialog(getContext());
            banDialog.setItems(new String[]{"取消屏蔽"});
            banDialog.setOnItemClickListener(new ChatRoomListPopupItemClickListener(this));
        }
        banDialog.show();
    }

    /*
     * 取消屏蔽该聊天室
     */
    final void unbanRoom() {
        LoadingDialog.showLoading(getContext());
        // Passes false for the flag, matching the unban action; the reply goes to banHandler.
        ContactActionUtil.banOrCancleRoom(longPressedRoom.getRoomId(), false, banHandler);
    }

    final void reloadList() {
        pageOffset = 0;
        isFullReload = true;
        requestRoomList();
    }

    /*
     * 请求聊天室列表
     */
    private void requestRoomList() {
        // setRefreshing shows the refresh indicator for both full reloads and further pages; 20 is
        // the page size.
        refreshListView.setRefreshing();
        ContactActionUtil.requsetChatRoomList(roomListHandler, pageOffset, 20, false);
    }

    public void clearRoomLimit(String roomId) {
        LoadingDialog.showLoading(getContext());
        // Sends isLimited "0" for this one room to the updateMucRoomIsLimited URL, after a loading
        // dialog is shown.
        roomParams.clear();
        roomParams.put("isLimited", "0");
        roomParams.put("roomId", roomId);
        String url = ApiConfig.updateMucRoomIsLimited();
        YoYoClient.startRequestHadId(url, roomParams, banHandler);
    }

    @Override
    protected void bindData() {
        super.bindData();
        addSearchBar(1);
        setTitleResId(R.string.group_chat);
        refreshListView.setMode(Mode.BOTH);
        searchAdapter = new ChatRoomMemberAdapter();
        searchBar.setAdapter(searchAdapter);
        searchBar.getEditView().setHint("请输入群名称关键字");

        // reloadList at the end of bindData requests the first page once the adapter is in place.
        listAdapter = new ChatRoomListAdapter(this);
        listView.setAdapter(listAdapter);
        reloadList();
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.no_chatroom);
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemLongClickListener(this);
        listAdapter.setActionListener(new ChatRoomListItemListener(this));
        searchBar.setOnSearchClickListener(new ChatRoomListClickListener(this));
        searchBar.setOnItemClickListener(this);
    }

    protected void searchRooms() {
        String keywords = searchBar.getText().toString();
        // Keywords are split on single spaces, so "a  b" gives ["a", "", "b"]. The results are
        // loaded into the reused list through ChatRoomDbUtils.queryChatRoomsByKey.
        String[] keys = keywords.split(" ");
        if (searchResults == null) {
            searchResults = new ArrayList<ChatRoomItem>();
        }
        searchResults.clear();
        ChatRoomDbUtils.queryChatRoomsByKey(searchResults, keys);
        searchAdapter.onItemsLoaded(searchResults);
        searchBar.setAdapter(searchAdapter);
    }

    @Override
    public void finish() {
        // While the list state is 2, a finish call only resets the state to 0 and refreshes the
        // adapter; the next call closes the screen.
        if (listAdapter.getListState() == 2) {
            listAdapter.setListState(0);
            listAdapter.refresh();
        } else {
            super.finish();
        }
    }

}
