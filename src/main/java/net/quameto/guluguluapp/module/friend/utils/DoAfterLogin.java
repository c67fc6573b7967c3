/*
 * Runs the follow-up work after login: binds room listeners, pulls the blacklist, starts message
 * receipt, resubmits a stored pay order and sends a token update. doAfterHttpLogin includes
 * everything doAfterXmppLogin does, so both login paths check the order saved under the payNumber
 * preference. A successful submit clears that preference, so each pending order is resubmitted
 * until one submit succeeds. The blacklist reply is stored on a background thread, which then
 * removes one-to-one temp chats and their history for users matching either list.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.BlackListDb;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.BlacklistedResponse;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BroadcastActions;

/**
 * 拉取订单状态，黑名单,服务器接口给客户端的下发消息
 */
public class DoAfterLogin {
    /**
     * Last order number read from preferences; only checkOrderFormStatus assigns it.
     */
    private static String payNumber = null;
    private static ResponeHandler<BlacklistedResponse> blacklistedHandler = new BlacklistedHandler();

    private static ResponeHandler<payOrderFormEstablishItem> handlerData    = new PayOrderHandler();
    //完成订单状态检测
    public static void checkOrderFormStatus() {
        payNumber = AppPrefs.getUserString("payNumber");
        // A null preference means no order is pending, and no request is sent.
        if (payNumber != null) {
            requestData(payNumber);
        }
    }

    /**
     * Shares the class lock with doAfterXmppLogin, so the two login sequences never interleave.
     * The nested call works because Java monitors are reentrant.
     */
    public static synchronized void doAfterHttpLogin() {
        //绑定房间连接监听
        MessageProcessingCenter.putRoomIdsToChatPacketListener();
        //拉取黑名单
        requsetBlacklisted();
        doAfterXmppLogin();
        refreshToken();

    }
    //连接xmpp服务器成功后的处理
    public static synchronized void doAfterXmppLogin() {
        MessageReceiveCenter.receiveMsg();
        //查询订单是否成功
        checkOrderFormStatus();
    }

    private static  void refreshToken(){
       //刷新Token到服务器端
        YoYoClient.startRequest(ApiConfig.updateIOSToken(),new Request(),true,null);
    }
    //提交订单支付信息
    public static void requestData(String payNumber) {
        // On success PayOrderHandler clears the stored order number. On failure the number stays,
        // and the next login tries again.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNo", payNumber);
        map.put("payApproach", "1");
        map.put("payCardNo", "0000 0000 0000 0000 0000");
        YoYoClient.startRequestHadId(ApiConfig.submitOrderByAndroid(), map, handlerData);
    }

    public static void requsetBlacklisted() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The request carries an empty parameter map.
        YoYoClient.startRequestHadId(ApiConfig.getBlacklist(), map, blacklistedHandler);

    }


    static final class BlacklistedHandler extends ResponeHandler<BlacklistedResponse> {
        @Override
        protected boolean isCancelToast() {
            return true;
        }

        @Override
        public void onFailure(BlacklistedResponse response, Object extraData) {
        }

        @Override
        public void onSuccess(final BlacklistedResponse response, Object extraData) {
            if (response != null) {
                new Thread() {
                    @Override
                    public void run() {
                        // The two lists are stored by separate calls. A broadcast then announces
                        // the change before temp chats are checked.
                        List<String> blackUserIds = response.getBlackUserIds();
                        BlackListDb.insertPullMeBlackListed(blackUserIds);
                        List<String> userBlackIds = response.getUserBlackIds();
                        BlackListDb.insertBlackListed(userBlackIds);
                        YoYoApplication.getInstance().sendBroadcast(new Intent(BroadcastActions.getBlacklistedChangeAction()));
                        //判断在临时聊天中是否有要删除的
                        boolean needRefreshTempChatList = false;
                        ArrayList<ChatMessage> chatMessages = new ArrayList<>();
                        TemporaryChatDb.queryTempMessage(chatMessages);
                        if (chatMessages.size() != 0) {
                            for (ChatMessage chatMessage : chatMessages) {
                                String userName = chatMessage.getUserName();
                                // Group chats are never removed here. A one-to-one chat, and its
                                // history, is deleted when its user name matches either list.
                                if (!chatMessage.isGroupChat()) {
                                    if (!isContainBlackList(userName, blackUserIds) && !isContainBlackList(userName, userBlackIds)) {
                                        continue;
                                    } else {
                                        TemporaryChatDb.delOneTempMsg(null, userName);
                                        ChatMessageDbHelper.clearSingleChatHistory(userName);
                                        needRefreshTempChatList = true;
                                    }
                                }
                            }
                        }
                        if (needRefreshTempChatList) {
                            ChatActivityEnterclose.sendRefreshTempChatBroadcast();
                        }
                    }
                }.start();
            }
        }

        /**
         * Matching is by substring: userName matches when it contains any id. For example,
         * "u123@host" matches the id "u123". A null name or list returns false.
         */
        final boolean isContainBlackList(String userName, List<String> blackListId) {
            if (userName == null || blackListId == null) {
                return false;
            }
            for (int i = 0; i < blackListId.size(); i++) {
                if (userName.contains(blackListId.get(i))) {
                    return true;
                }
            }
            return false;
        }
    }
    //提交支付回调
    static final class PayOrderHandler extends ResponeHandler<payOrderFormEstablishItem> {

        @Override
        public void onFailure(payOrderFormEstablishItem object, Object extraData) {

        }

        @Override
        public void onSuccess(payOrderFormEstablishItem object, Object extraData) {

            // Clearing the stored number stops later logins from resubmitting this order.
            AppPrefs.setUserString("payNumber",null);
        }
    }
}
