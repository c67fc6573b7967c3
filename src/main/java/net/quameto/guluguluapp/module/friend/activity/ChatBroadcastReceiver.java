/*
 * Broadcast receiver bound to a ChatBaseActivity that keeps the open chat in step with app-wide
 * events. onReceive first hands every intent to the activity, then switches on the action.
 * Clearing history empties the adapter and the recent-chat content, and a background change starts
 * a task that reloads the window background. A send-state change updates message states, face and
 * refresh actions reset the face panel, and an avatar refresh patches a cached user and redraws.
 * The send-state path reads and writes the adapter's message list and the chat history's ordering.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.SendState;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.GetChatBackgroundTask;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;

class ChatBroadcastReceiver extends BroadcastReceiver {

    final ChatBaseActivity activity;

    ChatBroadcastReceiver(ChatBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies delivery-state updates to messages already in the adapter. The intent carries either
     * a list of SendState entries, or a message id (possibly comma-separated) with one shared
     * state; the list wins when both are present. States only move forward: an update whose value
     * is not greater than the message's current state is skipped.
     */
    @SuppressWarnings("unchecked")
    private void handleStatusBroadcast(Intent intent) {
        ArrayList<SendState> sendStateList = (ArrayList<SendState>) intent
                .getSerializableExtra(BroadcastActions.sendstateListKey);
        String msgId = intent.getStringExtra(BroadcastActions.idKey);
        MessageState messageState = (MessageState) intent
                .getSerializableExtra(BroadcastActions.sendstateKey);
        if ((!TextUtils.isEmpty(msgId) && messageState != null)
                || sendStateList != null) {
            String[] msgIds = null;
            // A comma-joined id such as "a,b" becomes ["a","b"]. A lone id leaves msgIds null and
            // is matched directly below.
            if (msgId != null && msgId.contains(ContentTextUtils.COMMA)) {
                msgIds = msgId.split(ContentTextUtils.COMMA);
            }
            List<ChatMessage> chatMessages = activity.adapter.getMessages();
            if (chatMessages != null) {
                boolean doSort = false;
                for (ChatMessage message : chatMessages) {
                    if (sendStateList != null) {
                        // For each message, the first SendState whose id matches and whose state
                        // is newer is applied, and then the inner loop stops. Entries with a null
                        // or not-newer state are skipped.
                        for (SendState sendState : sendStateList) {
                            String id = sendState.msgid;
                            messageState = sendState.getMessageState();
                            if (messageState == null) {
                                continue;
                            }
                            if (messageState.getValue() <= message
                                    .getMessageStateInt()) {
                                continue;
                            }
                            // In a secretary chat a Sent state is shown as Read.
                            if (activity.isSecretary && messageState == MessageState.Sent) {
                                messageState = MessageState.Read;
                            }
                            if (id == null || !id.equals(message.getMessageId())) {
                                continue;
                            }
                            message.setMessageState(messageState);

                            // Status 1 on a resent message reassigns its order number, so the list
                            // is re-sorted once after the loop.
                            if (sendState.status == 1 && message.isResendMsg()) {
                                message.changeOrderNo();
                                doSort = true;
                            }

                            activity.updateMessageView(message, messageState,
                                    message.getReadCount());
                            break;
                        }
                    } else {
                        if (messageState != null
                                && messageState.getValue() > message
                                        .getMessageStateInt()) {
                            if (activity.isSecretary && messageState == MessageState.Sent) {
                                messageState = MessageState.Read;
                            }
                            // Single-id case: at most one message can match, so the method returns
                            // right away. The re-sort step is skipped, since doSort is set only on
                            // the list path.
                            if (msgIds == null && msgId != null
                                    && msgId.equals(message.getMessageId())) {
                                message.setMessageState(messageState);
                                activity.updateMessageView(message,
                                        messageState, message.getReadCount());
                                return;
                            }
                            // Comma case: every listed id is checked against this message, and the
                            // outer loop keeps going so that each listed message gets updated.
                            if (msgIds != null) {
                                for (String _id : msgIds) {
                                    if (_id != null
                                            && _id.equals(message.getMessageId())) {
                                        message.setMessageState(messageState);
                                        activity.updateMessageView(message,
                                                messageState,
                                                message.getReadCount());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Messages and image info are re-sorted together before the redraw, so resent
                // messages move to their new place.
                if (doSort) {
                    activity.chatHistory.sortByTime(chatMessages);
                    activity.chatHistory.sortImageInfo();
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every intent reaches the activity first, whatever its action.
        activity.onIntentReceived(intent);
        String action = intent.getAction();
        // Clearing history resets the unread count to 0, empties the adapter, and drops the last
        // message and the recent-chat content.
        if (BroadcastActions.getClearMsgHistoryAction().equals(action)) {
            activity.chatHistory.clearUnreadMessage();
            activity.updateUnreadCount(0);
            activity.adapter.setMessages((List<ChatMessage>) null);
            activity.lastMessage = null;
            activity.recentChat.setContent(null);
            activity.recentChat.setContentJson(null);
        } else if (BroadcastActions.chatBackgroundChange.equals(action)) {
            // Group chats load the background by room id, one-to-one chats by user name.
            GetChatBackgroundTask getChatBackgroundTask = new GetChatBackgroundTask(
                    activity.isGroupChat ? activity.roomId : activity.userName,
                    activity.getWindow());
            getChatBackgroundTask.execute(0);
        } else if (BroadcastActions.sendStateChangeAction.equals(action)) {
            handleStatusBroadcast(intent);
        } else if ("action_download".equals(action)) {
            // Only type 1 resets the face panel. Other types, or a missing type (-1), do nothing.
            int type = intent.getIntExtra("type", -1);
            if (type == 1) {
                String resultId = intent.getStringExtra("id");
                String name = intent.getStringExtra("config_name");
                activity.popupView.resetFaceView();
                return;
            }
        } else if ("action_refresh_chat_view".equals(action)) {
            activity.popupView.resetFaceView();
        } else if ("REFRESH_PERSONAL_AVATAR".equals(action)) {
            String id = intent.getStringExtra(BroadcastActions.idKey);
            String url = intent
                    .getStringExtra("URL_KEY");
            String nickName = intent
                    .getStringExtra(BroadcastActions.nameKey);

            // Needs an id plus at least one of URL or nickname. Only non-empty values overwrite
            // the cached user, and only a user already in the adapter's map is touched.
            if (!TextUtils.isEmpty(id)
                    && (!TextUtils.isEmpty(url) || !TextUtils
                            .isEmpty(nickName))) {
                UserItem user = null;
                HashMap<String, UserItem> userMap = activity.adapter.userItems;
                if (userMap != null) {
                    user = userMap.get(id);
                }
                if (user != null) {
                    if (!TextUtils.isEmpty(nickName)) {
                        user.setNickname(nickName);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        user.setPortraitUrl(url);
                    }
                    activity.adapter.notifyDataSetChanged();

                }
            }
        }
    }

}
