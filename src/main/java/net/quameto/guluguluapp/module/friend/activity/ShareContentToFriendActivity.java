/*
 * Picks users or chat rooms through the ChooseOrganizationActivity base, then sends them either a
 * forwarded chat message or a recommendation. The static start methods put either a message or a
 * recommendInfo extra, and onCreate sets the chooser type from whichever one is present. A relay
 * goes through a yes/no dialog for a single target. A recommendation goes through onConfirm for
 * every selected target. Both start ShareContentLoadThread with a flag that matches confirmShare's
 * isFromDialog. buildAndSend marks each message Sending, stores it in the database and queues its
 * file upload when needed. A receiver for send-state broadcasts is registered in onCreate and
 * unregistered in finish.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.friend.been.ChatImage;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatVoice;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageUploadFileCenter;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;

/**
 * ShareContentToFriendActivity
 * 
 * @category 推荐（转发）内容至好友或家人
 */
public class ShareContentToFriendActivity extends ChooseOrganizationActivity {
    // Data
    private RecommendInfo recommendInfo;
    /**
     * The message being forwarded. onCreate gives it a fresh UUID and a read count of 0.
     */
    ChatMessage relayMessage;

    // Dialog
    private YesNoDialog confirmDialog;
    /** 选择结果 */
    Object target;

    /** 是否为活动邀请 */
    private boolean isHuodongInvite;

    /**
     * Registered at the start of onCreate and unregistered in finish.
     */
    private BroadcastReceiver resultReceiver = new ShareContentSendReceiver(
            this);

    /**
     * 转发内容至好友或家人
     * 
     * @param message
     *            待转发的消息
     */
    public static void startRelay(Context context, ChatMessage message,
            int resultCode) {
        // context must be an Activity, because the next line casts it to start for a result.
        Intent intent = new Intent(context, ShareContentToFriendActivity.class);
        intent.putExtra("message", message);
        ((Activity) context).startActivityForResult(intent, resultCode);
    }

    /**
     * 推荐内容给家人
     * 
     * @param recommendInfo
     *            待推荐的信息
     */
    public static void startRecommend(Context context,
            RecommendInfo recommendInfo) {
        // Unlike startRelay and startInvite, this uses a plain startActivity, so no result comes
        // back to the caller.
        Intent intent = new Intent(context, ShareContentToFriendActivity.class);
        intent.putExtra("recommendInfo", recommendInfo);
        context.startActivity(intent);
    }

    /**
     * 以活动邀请方式推荐内容
     * 
     * @param context
     *            上下文
     * @param recommendInfo
     *            待推荐的信息
     * @param type
     *            选人类型
     * @param title
     *            标题
     * @param userModels
     *            已选择的用户
     * @param requestCode
     *            获取数据用的request code
     */
    public static void startInvite(Context context,
            RecommendInfo recommendInfo, ChooseContactType type, String title,
            ArrayList<InviteUserModel> userModels, int requestCode) {
        // The isHuodongInvite extra makes finishWithResult return the chosen users under
        // RESULT_KEY.
        Intent intent = new Intent(context, ShareContentToFriendActivity.class);
        intent.putExtra("recommendInfo", recommendInfo);
        intent.putExtra("chooseType", type);
        intent.putExtra("title", title);
        intent.putExtra("isHuodongInvite", true);
        // The userModels extra is omitted entirely when the caller passes null.
        if (userModels != null)
            intent.putExtra("userModels", userModels);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** 当前待发的消息 */
    ChatMessage pendingMessage = null;

    /** 标记消息发送失败 */
    private void markSendFailed(ChatMessage message) {
        // Updates the local object and records SendFail through MessageProcessingCenter, keyed by
        // the message id and whether it is a group chat.
        message.setMessageState(MessageState.SendFail);
        MessageProcessingCenter.setMessageSendState(message.getMessageId(),
                message.isGroupChat(), MessageState.SendFail);
    }

    /** 生成待发送消息 */
    private void buildAndSend(MessageContent content, Object obj,
            String filePath) {
        try {
            // For a user, the pending message is reused only when the user's name equals its
            // opposite id; otherwise a new one-to-one message is packed.
            if (obj instanceof UserItem) {
                UserItem item = (UserItem) obj;
                // Example: two calls in a row for user A reuse one pending message, and a later
                // call for user B replaces it.
                if (pendingMessage == null
                        || !(item != null && item.getUsername() != null && item
                                .getUsername().equals(pendingMessage.getOppId()))) {
                    pendingMessage = ChatMessageUtil.packetChatMessage(null,
                            null, item.getUsername(), item.getNickname(), 0,
                            filePath, content);
                }

            } else if (obj instanceof ChatRoomItem) {
                // For a room, the message is reused only when the room id matches. A new one is
                // sent from the current user, with the room's member count.
                ChatRoomItem item = (ChatRoomItem) obj;
                String roomId = item.getRoomId();
                if (pendingMessage == null
                        || !(roomId != null && roomId.equals(pendingMessage
                                .getRoomId()))) {
                    pendingMessage = ChatMessageUtil.packetChatMessage(roomId,
                            item.getNickName(), XmppUtils.getCurrentUser()
                                    .getUsername(), XmppUtils
                                    .getCurrentUser().getNickname(),
                            item.getRoomMemberCount(), filePath, content);
                }
            }
            // Each message is marked Sending and written to the database before any upload is
            // queued.
            pendingMessage.setMessageState(MessageState.Sending);
            ChatMessageUtil.insertMySendingMessageToSql(pendingMessage);// 插入数据库

            ChatImage image = content.getImg();
            ChatVoice voice = content.getVic();

            // Queued for upload only when the message has a local file path and its image has no
            // thumbnail or its voice has no url yet. Content that was already uploaded is
            // forwarded without a new upload.
            if ((!TextUtils.isEmpty(pendingMessage.getFilePath()))
                    && ((image != null && TextUtils.isEmpty(image.getThm())) || (voice != null && TextUtils
                            .isEmpty(voice.url)))) {
                MessageUploadFileCenter.addMessageToQueue(pendingMessage);
            }
        } catch (Exception e) {
            // Any exception marks the current pending message as failed, if one exists, and is
            // otherwise swallowed.
            if (pendingMessage != null)
                markSendFailed(pendingMessage);
        }
    }

    /** 后台线程类发送消息 */
    private void sendInBackground(boolean isFromDialog) {
        // The send runs on ShareContentLoadThread, off the main thread. The flag tells it which
        // branch of confirmShare to take.
        new ShareContentLoadThread(this, isFromDialog).start();
    }

    /** 确认发送 */
    final void confirmShare(boolean isFromDialog) {
        // true means a relay to the single target chosen in the dialog; false means a
        // recommendation to every selected object.
        if (isFromDialog) { // 转发
            if (relayMessage == null)
                return;
            // The forwarded message keeps the original's content and file path.
            buildAndSend(relayMessage.getContent(), target,
                    relayMessage.getFilePath());
        } else {
            if (recommendInfo == null)
                return;
            for (Object obj : selectedObjects) {
                // Each target gets its own MessageContent carrying the same recommendInfo.
                MessageContent messageBody = new MessageContent();
                messageBody.setRcm(recommendInfo);
                buildAndSend(messageBody, obj, null);
            }
        }
        // Reached only when there was something to send, because the early returns above skip this
        // broadcast.
        ChatActivityEnterclose.sendRefreshTempChatBroadcast();
    }

    /** 注册发送结果的广播接收器 */
    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.sendStateChangeAction);
        registerReceiver(resultReceiver, intentFilter);
    }

    /** 显示确认框 */
    final void showConfirmDialog() {
        if (target != null) {
            // The dialog is created once and then reused. Both of its buttons report to this
            // activity's onClick, which tells them apart by view id.
            if (confirmDialog == null) {
                confirmDialog = new YesNoDialog(getContext());
                confirmDialog.setYesButton(getString(R.string.yes1), this);
                confirmDialog.setNoButton(getString(R.string.cancel1), this);
            }

            // The prompt stays empty when target is neither a UserItem nor a ChatRoomItem.
            String textContent = "";
            if (target instanceof UserItem) {
                UserItem user = (UserItem) target;
                textContent = "是否转发给" + user.getNickname();
            } else if (target instanceof ChatRoomItem) {
                ChatRoomItem user = (ChatRoomItem) target;
                textContent = "是否转发给" + user.getNickName();
            }

            confirmDialog.setContent(textContent);
            confirmDialog.show();
        }
    }

    @Override
    protected void onConfirm(View v) {
        // Nothing happens unless there is content to send and at least one target is selected.
        if ((recommendInfo != null || relayMessage != null)
                && selectedObjects != null && selectedObjects.size() != 0) {
            LoadingDialog.showLoading(getContext());
            sendInBackground(false);
        }
    }

    /** 返回选择结果并结束 */
    final void finishWithResult() {
        Intent intent = new Intent();
        // For an activity invite, only UserItem selections are returned; chat rooms are dropped
        // from RESULT_KEY.
        if (isHuodongInvite && selectedObjects != null && selectedObjects.size() != 0) {
            ArrayList<UserItem> result = new ArrayList<UserItem>();
            for (Object obj : selectedObjects) {
                if (obj instanceof UserItem)
                    result.add((UserItem) obj);
            }
            intent.putParcelableArrayListExtra("RESULT_KEY", result);
        }
        // The last pending message is returned under "message", and it may be null.
        intent.putExtra("message", pendingMessage);

        // The result code is RESULT_CANCELED even after a send.
        setResult(RESULT_CANCELED, intent);
        LoadingDialog.hideLoading();
        finish();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // A title passed in the intent wins. Otherwise the title follows whichever content extra
        // was given.
        if (!TextUtils.isEmpty(title))
            titlebar.setTitle(title);
        else {
            if (recommendInfo != null)
                titlebar.setTitle(R.string.recommend_to_family);
            else if (relayMessage != null)
                titlebar.setTitle(R.string.relay_to_friend);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the registration in onCreate, so the receiver is released when the screen
        // finishes.
        unregisterReceiver(resultReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.txt_dialog_yes:
            // Yes closes the dialog, shows the loading dialog and starts the relay send; no only
            // closes the dialog.
            confirmDialog.dismiss();
            LoadingDialog.showLoading(getContext());
            sendInBackground(true);
            break;
        case R.id.txt_dialog_no:
            confirmDialog.dismiss();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any extra is read, even when the intent has none.
        registerResultReceiver();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // recommendInfo is checked first, so an intent carrying both extras is treated as a
            // recommendation.
            if (extras.containsKey("recommendInfo")) {
                recommendInfo = (RecommendInfo) intent
                        .getSerializableExtra("recommendInfo");

                // A recommendation from a private circle uses the RecommendPrivateCircle chooser
                // type; any other recommendation uses Recommend.
                if (recommendInfo != null && recommendInfo.isPrivateCircle())
                    setChooseType(ChooseContactType.RecommendPrivateCircle);
                else
                    setChooseType(ChooseContactType.Recommend);
            } else if (extras.containsKey("message")) {
                // The chooser type is set before super.onCreate runs, so the base activity already
                // has it when it starts.
                setChooseType(ChooseContactType.Relay);
                relayMessage = (ChatMessage) intent
                        .getSerializableExtra("message");
                if (relayMessage != null) {
                    // The forwarded copy gets its own random id and an unread count, so it is
                    // tracked apart from the original message.
                    relayMessage.setMessageId(UUID.randomUUID().toString());
                    relayMessage.setReadCount(0);
                }
            }
            isHuodongInvite = extras.getBoolean("isHuodongInvite");
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void setListener() {
        titlebar.setLeftButtonClickListener(this);

        // Recommend mode keeps the base listeners. Relay mode replaces them with ShareContent
        // listeners on the fragments that exist.
        if (relayMessage == null)
            super.setListener();
        else {
            if (primaryFragment != null)
                primaryFragment.setChildClickListener(new ShareContentChildClickListener(this));
            if (secondaryFragment != null) {
                secondaryFragment.setItemClickListener(new ShareContentItemClickListener(this));
            }
            if (secondaryFragment != null)
                primaryFragment.setHeaderClickListener(new ShareContentTabClickListener(this));
        }
    }

}
