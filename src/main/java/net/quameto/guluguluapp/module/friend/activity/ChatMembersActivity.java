/*
 * Shows the members of a group chat, or the single contact of a one-to-one chat, in a grid, with a
 * title bar that leads to chat settings. getIntentData picks the mode from whether a roomId extra
 * exists. For a room, bindData first requests the ChatRoomItem through ChatRoomResponseHandler; a
 * single chat goes straight to setupContent, which builds the GroupMemberAdapter and then requests
 * members or personal info. A receiver registered in onCreate and removed in onDestroy listens for
 * room or blacklist changes, and users picked in another screen are appended and handed to a
 * background thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.adapter.GroupMemberAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberHanlder;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.ui.ReboundGridView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.BroadcastActions;

/**
 * 群组成员界面，该类包括群聊和单聊。
 */
public class ChatMembersActivity extends BaseActivity implements View.OnClickListener {
    Titlebar titlebar;
    private ReboundGridView membersGrid;

    GroupMemberAdapter membersAdapter;

    /**
     * 会话对象：群聊为roomId，单聊为userName
     */
    String chatTarget, roomId, roomTitle;
    private String userName;
    ChatRoomItem chatRoom;
    ArrayList<UserItem> roomMembers;
    /**
     * True exactly when the intent carried a roomId; it selects the receiver actions and the
     * adapter constructor.
     */
    private boolean isGroupRoom;
    /**
     * Set at the start of onDestroy, before the base teardown, so anything holding this activity
     * can see that it is being destroyed.
     */
    boolean destroyed;

    private BroadcastReceiver refreshReceiver = new ChatMembersReceiver(this);
    /**
     * Passed to ContactActionUtil.requsetRoomMember to receive the room-member response.
     */
    ChatRoomMemberHanlder memberHandler = new ChatMembersResponseHandler(this);

    /**
     * Reads isGroupRoom, so getIntentData must have run before onCreate calls this; while the flag
     * is still false, only the blacklist action is registered.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        if (isGroupRoom) {
            filter.addAction(BroadcastActions.getKickOutChatRoomAction());
            filter.addAction(BroadcastActions.modifyRoomNameAction);
            filter.addAction(BroadcastActions.chatRoomMemberChange);
        } else {
            filter.addAction(BroadcastActions.getBlacklistedChangeAction());
        }
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * 启动单聊
     */
    public static void startForUser(Context context, String userJid) {
        Intent intent = new Intent(context, ChatMembersActivity.class);
        intent.putExtra("userName", userJid);
        context.startActivity(intent);
    }

    /**
     * 启动群聊
     */
    public static void startForRoom(Context context, String roomId, String roomName) {
        Intent intent = new Intent(context, ChatMembersActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra(BroadcastActions.getRoomName(), roomName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatmembers_yoyo);
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 carries the picked users under RESULT_KEY; a result without data is
        // ignored.
        if (requestCode == 200 && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<UserItem> attendees = data.getParcelableArrayListExtra("RESULT_KEY");
            onMembersSelected(attendees);
        }
    }

    /**
     * Null or empty selections do nothing. Otherwise the users go into the adapter first, so the
     * grid shows them at once, and RoomMembersSaveThread is then started on its own thread.
     * membersAdapter must already exist, which setupContent provides.
     */
    private void onMembersSelected(ArrayList<UserItem> attendees) {
        if (attendees == null || attendees.size() == 0) {
            return;
        }
        membersAdapter.appendUsers(attendees);
        new RoomMembersSaveThread(this).start();
    }

    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.chat_members_titlebar);
        membersGrid = (ReboundGridView) findViewById(R.id.chat_members_gv);
    }

    @Override
    protected void getIntentData(Intent intent) {
        userName = intent.getStringExtra("userName");
        roomId = intent.getStringExtra("roomId");
        isGroupRoom = roomId != null;
        roomTitle = intent.getStringExtra(BroadcastActions.getRoomName());
    }

    @Override
    protected void setListener() {
        titlebar.setLeftButtonClickListener(this);
        titlebar.setRightButtonClickListener(this);
        // PauseOnScrollListener with both flags true pauses Universal Image Loader while the grid
        // is scrolled or flung.
        membersGrid.getRefreshableView().setOnScrollListener(
                new PauseOnScrollListener(YoYoApplication.getInstance().imageLoader, true, true));
    }

    /**
     * The work runs in BlackListCheckThread on its own thread, not on the caller's.
     */
    final void loadRoomMembers() {
        new BlackListCheckThread(this).start();
    }

    /**
     * 初始化聊天界面，显示联系人和右上角的“聊天设置”
     */
    final void setupContent() {
        titlebar.setRightImage(R.drawable.titlebar_chat_setting_selector);
        // 设置会话对象和标题
        chatTarget = roomId == null ? userName : roomId;
        titlebar.setTitle(roomTitle == null ? getString(R.string.chat_info) : roomTitle);
        // 判断是否是群聊
        if (isGroupRoom) {
            // Local members are read first, so the settings click can work before the network
            // reply arrives. chatRoom may still be null here, in which case the chat type passed
            // is null.
            roomMembers = ChatRoomDbUtils.queryRoomMembers(chatTarget);
            membersAdapter = new GroupMemberAdapter(this, null, chatTarget, roomTitle, null,
                    chatRoom == null ? null : chatRoom.getGroupChatType());
        } else {
            membersAdapter = new GroupMemberAdapter(this, userName);
        }
        membersGrid.setAdapter(membersAdapter);
        // 群聊请求成员，单聊获取个人信息
        if (roomId != null) {
            requestRoomMembers();
        } else {
            loadPersonalInfo();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadPersonalInfo() {
        // No request is made when the intent had no userName.
        if (userName != null) {
            ContactActionUtil.getPersonalInfo(userName, new AddContactResponseHandler(this));
        }
    }

    private void requestRoomMembers() {
        ContactActionUtil.requsetRoomMember(roomId, memberHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 16:
                // For a room, settings open only once roomMembers is non-null, with the adapter's
                // isOwner passed along; before that the click is dropped. A single chat needs only
                // userName.
                if (roomId != null) {
                    if (roomMembers != null) {
                        ChatSettingsActivity.startForRoom(getContext(), roomId, roomTitle,
                                membersAdapter.isOwner,
                                roomMembers);
                    }
                } else if (userName != null) {
                    ChatSettingsActivity.startForUser(getContext(), userName);
                }
                break;
            case 14:
                finish();
                break;
        }
    }

    @Override
    protected void bindData() {
        // setupContent reads the chat type from chatRoom, so for a room the ChatRoomItem is
        // requested first; a single chat has no room item and builds its content at once.
        if (isGroupRoom) {
            ContactActionUtil.getChatRoomItem(roomId, new ChatRoomResponseHandler(this));
        } else {
            setupContent();
        }
    }
}
