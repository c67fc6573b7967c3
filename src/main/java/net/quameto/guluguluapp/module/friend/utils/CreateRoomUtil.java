/*
 * Creates a multi-user chat room from chosen members, or invites members into an existing room,
 * and handles the server's reply. createChatRoom or invite fills requestObj and sends it with the
 * shared CreateResponseHandler. On success, that handler updates the local room tables on a
 * background thread, then calls onSuccess on the UI thread through MyRunnable; failures take the
 * same runnable to onFailure. isCreateRoom, fixed at construction, decides whether the reply sets
 * roomId and roomName (create) or updates the stored member count of the constructor's room
 * (invite). The room name and the traversal flag must be set before createChatRoom to affect its
 * request.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.MucMessageProcessResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 创建聊天室，或邀请成员加入聊天室
 */
public class CreateRoomUtil {
    /**
     * Reused for every request: createChatRoom and invite each clear it and refill it.
     */
    private Map<String, String> requestObj = new HashMap<String, String>();
    Activity activity;
    boolean isCreateRoom;
    public ArrayList<UserItem> members;//创建房间时选择的成员
    int memberCount;//房间成员数，为0时按members的数量计算
    private String customerRoomName;
    String roomName;
    String roomId;
    private boolean isAddFriendByTraversing;//遍历列表来添加人，为true时请求type为2，否则为1
    /**
     * One handler per instance, holding this object so the reply can read members, memberCount and
     * the room fields.
     */
    private ResponeHandler<MucMessageProcessResponse> createResponeHandler = new CreateResponseHandler(this);
    /**
     * Created on the first startRunnable and reused afterwards. Each start overwrites its flags.
     */
    MyRunnable runnable;

    /**
     * @param activity 为了弹框
     */
    public CreateRoomUtil(Activity activity, boolean isCreateRoom) {
        this.activity = activity;
        this.isCreateRoom = isCreateRoom;
    }

    public CreateRoomUtil(Activity activity, String roomId, String roomName) {
        this(activity, false);
        this.roomId = roomId;
        this.roomName = roomName;
    }

    /**
     * Joins the usernames of the non-null members with ContentTextUtils.COMMA, so members a and b
     * give a, COMMA, b. Returns null for a null or empty list.
     */
    private String getUserIds() {
        String ids = null;
        StringBuilder idsBuilder;
        if (members == null || members.size() == 0) {
        } else {
            idsBuilder = new StringBuilder();
            for (int i = 0; i < members.size(); i++) {
                UserItem userItem = members.get(i);
                if (userItem != null) {
                    idsBuilder.append(userItem.getUsername());
                    if (i < members.size() - 1) {
                        idsBuilder.append(ContentTextUtils.COMMA);
                    }
                }
            }
            ids = idsBuilder.toString();
        }
        return ids;
    }

    /**
     * The global loadingVisible flag stops repeated requests from stacking dialogs.
     */
    private void showLoadingHint() {
        if (!LoadingDialog.loadingVisible) {
            LoadingDialog.showLoading(activity);
        }
    }

    /**
     * onFinish becomes MyRunnable's success flag, and the runnable is then posted to the
     * activity's UI thread.
     */
    final void startRunnable(boolean onFinish, boolean isLimited, String msg) {
        if (runnable == null) {
            runnable = new MyRunnable(this);
        }
        runnable.start(onFinish, isLimited, msg);
    }

    /**
     * @param members     创建房间时，选择的成员
     * @param memberCount 房间成员数，为0时按members的数量计算
     */
    public void createChatRoom(ArrayList<UserItem> members, int memberCount) {
        this.memberCount = memberCount;
        this.members = members;
        // Fewer than two members returns before any dialog or request, though members and
        // memberCount have already been stored.
        if (members == null || members.size() < 2) {
            return;
        }
        showLoadingHint();

        String ids = getUserIds();
        requestObj.clear();
        if (!TextUtils.isEmpty(customerRoomName)) {
            requestObj.put("subject", customerRoomName);
        }
        requestObj.put("type", isAddFriendByTraversing ? "2" : "1");
        requestObj.put("ids", ids);
        // The reply takes the create path only if this object was built with isCreateRoom set to
        // true.
        YoYoClient.startRequestHadId(ApiConfig.createMucRoom(), requestObj, createResponeHandler);
    }

    /**
     * Reads roomId and roomName, which CreateResponseHandler fills from the server reply on the
     * create path. It opens the chat screen for that room and broadcasts the room's id and name.
     */
    public void doAfterCreate() {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setRoomId(roomId);
        chatMessage.setRoomName(roomName);
        ChatActivityEnterclose.startChat(activity, true, chatMessage);
        Intent intent = new Intent(BroadcastActions.getNotifyAddChatRoomAction());
        intent.putExtra(BroadcastActions.getRoomJidKey(), roomId);
        intent.putExtra(BroadcastActions.getRoomName(), roomName);
        activity.sendBroadcast(intent);
    }

    public void invite(ArrayList<UserItem> members, int memberCount) {
        this.memberCount = memberCount;
        this.members = members;
        // Only a null list returns early. An empty list still sends a request, with a null ids
        // value and the roomId from the three-argument constructor.
        if (members == null) {
            return;
        }
        showLoadingHint();

        requestObj.clear();
        requestObj.put("roomId", roomId);
        requestObj.put("ids", getUserIds());
        YoYoClient.startRequestHadId(ApiConfig.joinMucRoom(), requestObj, createResponeHandler);
    }

    /**
     * A toast appears only when message is null. onFinish, isLimited and any server message are
     * not used here.
     */
    public void onFailure(boolean onFinish, boolean isLimited, String message) {
        LoadingDialog.hideLoading();
        if (message == null) {
            ToastUtil.showToast(activity.getString(R.string.join_groupchat_fail_toast));
        }
    }

    public void onSuccess() {
        LoadingDialog.hideLoading();
    }

    public void setAddFriendByTraversing(boolean addFriendByTraversing) {
        isAddFriendByTraversing = addFriendByTraversing;
    }

    public void setDataBeforeCreate(String customerRoomName) {
        this.customerRoomName = customerRoomName;
    }

    static final class CreateResponseHandler extends ResponeHandler<MucMessageProcessResponse> {
        final CreateRoomUtil roomUtil;

        CreateResponseHandler(CreateRoomUtil createRoomUtil) {
            this.roomUtil = createRoomUtil;
        }

        @Override
        protected boolean isCancelToast() {
            return true;
        }

        @Override
        public void onFailure(final MucMessageProcessResponse object, Object extraData) {
            // Response code -804 marks the failure as limited. A missing response gives a null
            // message, which makes onFailure show the generic toast.
            roomUtil.startRunnable(false, object != null && object.getCode() == -804, object == null ? null : object.getMsg());
            LoadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(final MucMessageProcessResponse response, Object extraData) {
            if (response != null) {
                // The room size is memberCount when non-zero, otherwise the members' size, minus
                // the ids the reply lists as non-members. For example, memberCount 0, three
                // members and one non-member id store 2.
                final int memberSize = roomUtil.memberCount == 0 ? roomUtil.members.size() : roomUtil.memberCount;
                final int nonMembers = response.getNonMemberIds() == null ? 0 : response.getNonMemberIds().length;
                new Thread() {
                    @Override
                    public void run() {
                        // Invite path: keeps the locally known name when the reply has none and
                        // stores the new count for the existing room.
                        if (!roomUtil.isCreateRoom) {
                            if (response.getRoomName() == null) {
                                response.setRoomName(roomUtil.roomName);
                            }
                            ChatRoomDbUtils.update(roomUtil.roomId, "roomMemberCount", memberSize - nonMembers);
                        } else {
                            // Create path: the server's room id and name replace this object's
                            // fields, which doAfterCreate reads later.
                            roomUtil.roomId = response.getRoomId();
                            roomUtil.roomName = response.getRoomName();
                            try {
                                ChatRoomItem chatRoomItem = new ChatRoomItem();
                                chatRoomItem.setRoomId(roomUtil.roomId);
                                chatRoomItem.setNickName(roomUtil.roomName);
                                chatRoomItem.setRoomMemberCount(memberSize - nonMembers);
                                ChatRoomDbUtils.insertChatRoom(chatRoomItem);
                            } catch (Exception ignored) {
                            }
                            try {
                                // With no portrait data in the reply, the stored members are the
                                // current user followed by the selected members. Otherwise the
                                // reply's portraits update the members and an avatar refresh is
                                // announced.
                                if (response.getMemberPortraitUrl() == null) {
                                    ArrayList<UserItem> list = new ArrayList<>();
                                    list.add(XmppUtils.getCurrentUser());
                                    list.addAll(roomUtil.members);
                                    ChatRoomDbUtils.insertRoomMembers(roomUtil.roomId, list);
                                } else {
                                    ChatRoomDbUtils.updateRoomMembers(roomUtil.roomId, response.getMemberPortraitUrl());
                                    ChatRoomUtil.notifyUpdateRoomAvatar(roomUtil.roomId);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // Every database step has its own catch, so an Exception there still leads
                        // to the success callback below.
                        try {
                            ChatRoomUtil.doAterSelfRoomDoing(response, null, XmppUtils.getCurrentUserName(), null);
                        } catch (Exception e) {
                        }
                        // Reached on both paths, even when the steps above threw an Exception, so
                        // a non-null reply ends with hideLoading on the UI thread.
                        roomUtil.startRunnable(true, false, null);
                    }
                }.start();
            }
        }
    }

    /**
     * Carries the last outcome to the UI thread. There is one instance per CreateRoomUtil, so a
     * second start before the first post runs overwrites the flags that both posts read.
     */
    static class MyRunnable implements Runnable {
        final CreateRoomUtil roomUtil;
        boolean isSuccess = false;
        boolean isLimited = false;
        private String message;

        MyRunnable(CreateRoomUtil roomUtil) {
            this.roomUtil = roomUtil;
        }

        @Override
        public void run() {
            if (isSuccess) {
                roomUtil.onSuccess();
            } else {
                roomUtil.onFailure(true, isLimited, message);
            }
        }

        public void start(boolean isSuccess, boolean isLimited, String message) {
            this.isSuccess = isSuccess;
            this.isLimited = isLimited;
            this.message = message;
            // Posts roomUtil.runnable, which is this instance because startRunnable stores it
            // before calling start.
            roomUtil.activity.runOnUiThread(roomUtil.runnable);
        }
    }
}
