/*
 * Runs a group chat screen on top of ChatBaseActivity and keeps it in step with the room through
 * broadcasts: kick-outs, relogin and reconnection, system messages, room info changes, member
 * changes and read-count updates. addReceiverActions registers those actions, and onIntentReceived
 * routes each one, acting only when the room id in the intent equals roomId. Room details are
 * requested through ContactActionUtil.getChatRoomItem and answered to chatRoomHandler, while
 * updateRoomInfo writes them into the title bar and recentChat. The member list is requested with
 * memberHandler. roomDismissed, once set by a kick-out, makes new messages fail and keeps finish
 * from handing lastMessage to ChatActivityEnterclose.endChat.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberHanlder;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class GroupChatActivity extends ChatBaseActivity {
    /**
     * Read from the "ProposalManagerToCreateCircle" extra; when true, onCreate drops a local tip
     * message into the chat.
     */
    private boolean proposalToCreateCircle;

    /**
     * Read from the "isNeedShowObjectIcon" extra; updateRoomInfo shows the second right title
     * button only when this is true.
     */
    private boolean needShowObjectIcon;

    /**
     * Stays null until updateRoomInfo receives the first room item; onClick uses it to pick which
     * detail screen to open.
     */
    private YoYoEnum.GroupChatType groupChatType;

    /**
     * Passed to ContactActionUtil.getRoomMembers each time initChatHistory runs.
     */
    private ChatRoomMemberHanlder memberHandler = new ChatRoomMemberResponseHandler(this);

    ResponeHandler<ChatRoomItem> chatRoomHandler = new ChatRoomRefreshResponseHandler(this);

    /**
     * Set only when a kick-out broadcast names this room; from then on onNewMessage marks messages
     * as failed and finish skips endChat.
     */
    boolean roomDismissed;

    /**
     * Created on the first showDismissDialog call and reused for every later one.
     */
    YesNoDialog dismissDialog;

    // messageIds and readCounts are parallel lists split by the same separator
    private void updateReadStates(String messageIds, String readCounts) {
        // Does nothing if either string is empty or the two split arrays differ in length, because
        // ids and counts are paired by index. Each message in the adapter is checked against every
        // id. For example, ids "a,b" and counts "3,5": a message with id a and read count 2
        // becomes Read with count 3, and message b, already at 5, is left alone.
        if (!TextUtils.isEmpty(messageIds) && !TextUtils.isEmpty(readCounts)) {
            String[] messageIdArray = messageIds.split(ContentTextUtils.COMMA);
            String[] readCountArray = readCounts.split(ContentTextUtils.COMMA);

            if (messageIdArray.length == readCountArray.length) {
                List<ChatMessage> messages = adapter.getMessages();
                if (messages != null) {
                    for (int i = 0; i < messages.size(); i++) {
                        ChatMessage message = messages.get(i);

                        for (int j = 0; j < messageIdArray.length; j++) {
                            String messageId = messageIdArray[j];

                            try {
                                // A count that is not a number throws and is caught below, so only
                                // that one id and count pair is skipped.
                                int count = Integer.valueOf(readCountArray[j]);
                                int oldCount = message.getReadCount();

                                // The count only ever rises, so a repeated or stale broadcast does
                                // not repaint the row or lower the count.
                                if (messageId != null && messageId.equals(message.getMessageId()) && oldCount < count) {
                                    message.setMessageState(YoYoEnum.MessageState.Read);
                                    message.setReadCount(count);
                                    updateMessageView(message, YoYoEnum.MessageState.Read, message.getReadCount());
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called with room details from the room-item request; a null room leaves everything
     * unchanged.
     */
    void updateRoomInfo(ChatRoomItem room) {
        if (room != null) {
            groupChatType = room.getGroupChatType();
            // The icon shows only for non-Default rooms and only when the intent asked for it;
            // Gulu rooms get the gulu drawable and every other type gets the huodong one.
            boolean showObjectIcon = groupChatType != YoYoEnum.GroupChatType.Default && needShowObjectIcon;
            if (showObjectIcon) {
                titlebar.setSecondRightButtonImage(groupChatType == YoYoEnum.GroupChatType.Gulu ? R.drawable.liaotian_gulu
                        : R.drawable.liaotian_huodong, this);
            }
            titlebar.setSecondRightButtonVisibility(showObjectIcon ? View.VISIBLE : View.GONE);
            // roomMemberCount and roomName are shared with the base class and with onCreate, which
            // packs them into the proposal tip message.
            roomMemberCount = room.getRoomMemberCount();
            roomName = room.getNickName();

            if (titlebar != null) {
                titlebar.setTitle(roomName);
            }

            if (recentChat != null) {
                recentChat.setRoomName(roomName);
            }
        }
    }

    /**
     * Returns true only for a system message of this room that is not a nickname change; the
     * caller then keeps that message as lastMessage. Every system message of this room also
     * triggers a new member request and a new room item request before its subtype is looked at.
     */
    private boolean handleSystemMessage(ChatMessage message, boolean updateUI) {
        if (message != null) {
            String id = message.getRoomId();
            YoYoEnum.MessageType messageType = message.getType();

            if (recentChat != null && id != null && id.equals(roomId)
                    && messageType == YoYoEnum.MessageType.MessageTypeSystem) {
                boolean selfSender = message.isSelf();

                if (!selfSender || messageType == YoYoEnum.MessageType.MessageTypeSystem) {
                    initChatHistory();

                    showResendDialog();

                    YoYoEnum.MucSystemType systemType = message.getMucSysType();

                    // A rename updates the title and recentChat here. The broadcast goes out only
                    // when someone else renamed the room, so other screens learn the new name.
                    if (systemType == YoYoEnum.MucSystemType.ModifyRoomName) {
                        roomName = message.getRoomName();
                        titlebar.setTitle(roomName);
                        recentChat.setRoomName(roomName);

                        if (!selfSender) {
                            Intent intent = new Intent(BroadcastActions.modifyRoomNameAction);
                            intent.putExtra(BroadcastActions.roomIdKey, id);
                            intent.putExtra(BroadcastActions.roomNameKey, roomName);
                            sendBroadcast(intent);
                        }
                    } else if (systemType == YoYoEnum.MucSystemType.ModifyNickName) {
                        // Nickname changes return false after both refreshes have been requested,
                        // so they are neither added to the list nor stored as lastMessage.
                        return false;
                    }

                    if (updateUI) {
                        onMessageAdded(message);
                        // Scrolls past the last item (count plus 2), so the list ends up at its
                        // bottom after refreshDelay.
                        listView.smoothScrollToPositionFromTop(adapter.getCount() + 2, 0,
                                refreshDelay);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The dialog has only a yes button and ignores outside touches, so it can be closed only
     * through GroupChatDismissListener.
     */
    private void showDismissDialog() {
        if (dismissDialog == null) {
            dismissDialog = new YesNoDialog(this);
            dismissDialog.setContent(ContentTextUtils.getStringById(R.string.groupchat_dismiss_or_kicked));
            dismissDialog.setCanceledOnTouchOutside(false);
            dismissDialog.hideNoButton();
            dismissDialog.setYesButton(ContentTextUtils.getStringById(R.string.affirm),
                    new GroupChatDismissListener(this));
        }

        dismissDialog.show();
    }

    /**
     * Starts LoadBanStatusThread; initPopupView calls it after the base popup setup.
     */
    private void loadChatHistory() {
        new LoadBanStatusThread(this).start();
    }

    /**
     * Requests the room's member list into memberHandler. Any Throwable from the request is
     * swallowed, so a failed request does not crash the screen.
     */
    private void initChatHistory() {
        try {
            ContactActionUtil.getRoomMembers(roomId, memberHandler);
        } catch (Throwable e) {
        }
    }

    private void getLastReceivedMessage() {
        // Runs when data is bound and again after every relogin or reconnection broadcast.
        ChatRoomUtil.checkUpdateAvatar(roomId, new MemberCheckResponseHandler(this));
    }

    /**
     * Requests the room item, whose answer reaches updateRoomInfo through chatRoomHandler; any
     * Throwable is swallowed.
     */
    private void showResendDialog() {
        try {
            ContactActionUtil.getChatRoomItem(roomId, chatRoomHandler);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initPopupView() {
        super.initPopupView();
        loadChatHistory();
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        String action = intent.getAction();

        // roomDismissed is set before finish can run, so finish does not end the chat with
        // lastMessage. The "isFromCheck" extra chooses between showing the dismiss dialog and
        // closing at once.
        if (BroadcastActions.getKickOutChatRoomAction().equals(action)) {
            String id = intent.getStringExtra(BroadcastActions.roomIdKey);
            boolean showDialog = intent.getBooleanExtra("isFromCheck", false);
            if (id != null && id.equals(roomId)) {
                roomDismissed = true;

                if (showDialog) {
                    showDismissDialog();
                } else {
                    finish();
                }
            }
        } else if (BroadcastActions.getReloginSuccessfulAction().equals(action)
                || BroadcastActions.getReconnectionSuccessfulAction().equals(action)) {
            getLastReceivedMessage();
        } else if (BroadcastActions.selfSystemMessage.equals(action)) {
            // Only a message that handleSystemMessage accepts becomes lastMessage, the one finish
            // later passes to endChat.
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("Message");

            if (handleSystemMessage(message, true)) {
                lastMessage = message;
            }
        } else if (BroadcastActions.chatRoomInfoChange.equals(action)) {
            String id = intent.getStringExtra(BroadcastActions.roomIdKey);

            if (id != null && id.equals(roomId)) {
                showResendDialog();
            }
        } else if (BroadcastActions.chatRoomMemberChange.equals(action)) {
            // The room id for a member change is read from the extra keyed by the action string
            // itself, not roomIdKey, so senders must put it under that key.
            String id = intent.getStringExtra(BroadcastActions.chatRoomMemberChange);

            if (id != null && id.equals(roomId)) {
                adapter.notifyDataSetChanged();
                initChatHistory();
            }
        } else if (BroadcastActions.readCountChangeAction.equals(action)) {
            String id = intent.getStringExtra(BroadcastActions.roomIdKey);

            if (id != null && id.equals(roomId)) {
                String messageIds = intent.getStringExtra(BroadcastActions.idKey);
                String readCounts = intent.getStringExtra(BroadcastActions.readCountKey);

                updateReadStates(messageIds, readCounts);
            }
        }
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        filter.addAction(BroadcastActions.getKickOutChatRoomAction());
        filter.addAction(BroadcastActions.getReloginSuccessfulAction());
        filter.addAction(BroadcastActions.getReconnectionSuccessfulAction());
        filter.addAction(BroadcastActions.selfSystemMessage);
        filter.addAction(BroadcastActions.chatRoomMemberChange);
        filter.addAction(BroadcastActions.readCountChangeAction);
        filter.addAction(BroadcastActions.chatRoomInfoChange);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // recentChat must be non-null here. The stored room name is shown first, then fresh room
        // details and an avatar check are requested.
        roomName = recentChat.getRoomName();
        showResendDialog();
        getLastReceivedMessage();
    }

    @Override
    protected void onNewMessage(ChatMessage message) {
        // While the room is dismissed, the message is marked failed and not sent. Otherwise
        // MessageSendingCenter.sendMessage runs; any exception is only printed.
        try {
            if (roomDismissed) {
                markSendFail(message);
            } else {
                MessageSendingCenter.sendMessage();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The base finish runs first; the last message is then stamped with this room's id and
        // name and handed to endChat, but only if one exists and the room was not dismissed.
        if (!roomDismissed && lastMessage != null) {
            lastMessage.setRoomId(roomId);
            lastMessage.setRoomName(roomName);

            ChatActivityEnterclose.endChat(this, true, lastMessage, false);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        proposalToCreateCircle = intent.getBooleanExtra("ProposalManagerToCreateCircle", false);
        needShowObjectIcon = intent.getBooleanExtra("isNeedShowObjectIcon", false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        // Only rooms of a non-Default type react. Gulu rooms open the circle detail screen for
        // roomId, and every other type opens the activity detail screen.
        if (viewId == 19 && groupChatType != YoYoEnum.GroupChatType.Default) {
            if (groupChatType == YoYoEnum.GroupChatType.Gulu) {
                CircleDetailActivity.startWithId(getContext(), roomId, 22,
                        false);
            } else {
                HuodongDetailActivity.openDetail(getContext(), roomId, false, true, false, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titlebar.setTitle(roomName);

        // The tip is built as an ordinary text message from the current room and user fields and
        // shown through onMessageArrived.
        if (proposalToCreateCircle) {
            String tip = getString(R.string.room_limited_proposal_manager_to_create_circle);
            ChatMessage message = ChatMessageUtil.packetTextMessage(roomId, roomName, userName,
                    nickName, tip, roomMemberCount);
            onMessageArrived(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // LoadShowNickNameThread starts on every resume.
        new LoadShowNickNameThread(this).start();

        // A null list means no member data has arrived yet, so onResume asks for it again.
        if (chatMembers == null) {
            initChatHistory();
        }
    }

    /**
     * Room members; onResume tests it for null to decide whether to request the member list again.
     */
    List<ChatMemberItem> chatMembers;
}
