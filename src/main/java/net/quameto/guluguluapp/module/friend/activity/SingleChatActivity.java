/*
 * One-to-one chat screen built on ChatBaseActivity that adds follow state and relationship checks
 * for the other user. bindData hides the top-right button and starts SingleChatFriendThread.
 * SingleChatStatusThread runs from initPopupView and again on each blacklist broadcast, and the
 * profile request reruns on contact changes. canFollow and isFollowed decide what
 * updateRightButton shows. Follow requests answer to followHandler. onNewMessage refuses to send
 * while notSaved is set or userName is missing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 与好友的聊天界面
 */
public class SingleChatActivity extends ChatBaseActivity {
    protected boolean isFollowed;

    // 是否已关注（控制关注、取消关注按钮显示）
    boolean canFollow = true;

    /**
     * No use of this flag appears in the code shown.
     */
    boolean loading = false;

    /** 自己在对方的黑名单中 */
    boolean inHisBlackList;

    /**
     * Receives the reply to the follow request started in getLastReceivedMessage.
     */
    ResponeHandler<FriendCheckResponse> followHandler = new SingleChatFriendHandler(
            this);

    /** 更新右上角按钮 */
    void updateRightButton(boolean initValue) {
        // The initial call only hides the image button, until the follow state is known.
        if (initValue)
            titlebar.setRightImageVisiable(View.GONE);
        else {
            if (isFollowed) {
                titlebar.setRightImageVisiable(View.VISIBLE);
                titlebar.setRightBtnTextShow(View.GONE);
            } else {
                titlebar.setRightImageVisiable(View.GONE);
                // When canFollow is true the button reads 已关注, has no listener and uses the
                // non-clickable colour. Otherwise it reads 关注 and routes clicks to onClick.
                titlebar.setRightTextButtonClickableTextColor(!canFollow);
                if (canFollow)
                    titlebar.setRightTextButton("已关注", null);
                else
                    titlebar.setRightTextButton("关注", this);
            }
        }
    }

    /** 在后台线程中刷新状态 */
    private void registerChatReceiver() {
        // Each call starts a new thread; this happens on popup setup and on every blacklist
        // change.
        SingleChatStatusThread fThread = new SingleChatStatusThread(this);
        fThread.start();
    }

    private void loadChatHistory() {
        new SingleChatFriendThread(this).start();
    }

    /** 请求对方的资料与关系 */
    final void initChatHistory() {
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("userId", userName);

        // The "[isNeedCache]" key set to "1" goes along with the user id to the
        // profile-and-relationship endpoint.
        postData.put("[isNeedCache]", "1");

        YoYoClient.startRequestHadId(ApiConfig.getUserProfileAndRelationship(),
                postData, new SingleChatProfileHandler(this));
    }

    private void getLastReceivedMessage() {
        /** 关注 */
        ContactActionUtil.followOrCancle(getContext(), userName, true,
                followHandler);
    }

    @Override
    protected void initPopupView() {
        super.initPopupView();

        registerChatReceiver();
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        final String action = intent.getAction();
        if (BroadcastActions.getBlacklistedChangeAction().equals(action)) {
            registerChatReceiver();

        } else if (BroadcastActions.followedUserAction.equals(action)) {
            String id = intent.getStringExtra(BroadcastActions.idKey);
            // Only broadcasts about this chat's partner change the button. A missing extra keeps
            // the current canFollow value.
            if (!TextUtils.isEmpty(id) && id.equals(userName)) {
                canFollow = intent.getBooleanExtra(
                        BroadcastActions.followedUserAction, canFollow);
                updateRightButton(false);
            }

        } else if (BroadcastActions.getContactChangeActionOrKey().equals(action)) {
            // 非秘书
            if (!isSecretary)
                initChatHistory();
        }
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        // These three actions match the branches handled in onIntentReceived.
        filter.addAction(BroadcastActions.getBlacklistedChangeAction());
        filter.addAction(BroadcastActions.followedUserAction);
        filter.addAction(BroadcastActions.getContactChangeActionOrKey());
    }

    @Override
    protected void bindData() {
        super.bindData();

        titlebar.setTitle(nickName);

        // 加载右上角按钮
        updateRightButton(true);

        // 加载聊天界面
        loadChatHistory();
    }

    @Override
    protected void onNewMessage(ChatMessage message) {
        // lastMessage is set before the checks, so a message that fails still becomes the last item.
        lastMessage = message;
        // While notSaved is set, the message is marked failed, the list is redrawn and the user is
        // told the other side's settings block sending.
        if (notSaved) {
            markSendFail(message);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(R.string.cannot_send_because_his_setting);
            return;
        } else {
            // Without a partner name, the message is marked failed and nothing is sent.
            if (userName == null) {
                markSendFail(message);
                return;
            } else
                MessageSendingCenter.sendMessage();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The last message is handed to endChat with the recent chat's user name and nickname, but
        // only when sending was allowed.
        if (lastMessage != null && !notSaved) {
            lastMessage.setUserName(recentChat.getUserName());
            lastMessage.setNickName(recentChat.getNickName());
            ChatActivityEnterclose.endChat(this,
                    false, lastMessage, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click on the view whose id is 17 runs the follow request.
        if (v.getId() == 17) {
            // 点击关注触发
            getLastReceivedMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
