/*
 * Handles the server reply to a ban or unban request made from the temporary chat list. On success
 * it reads the request map back from the state object and writes the new ban flag to the friend
 * table or the chat room table, depending on which action key the map holds. It then broadcasts
 * IS_BAN_OR_CANCLE, updates the selected message and reloads the list. Both success and failure
 * hide the loading dialog.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.content.Intent;

import java.util.HashMap;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;

class BanResponseHandler extends ResponeHandler<Response> {
    final TempChatListFragment chatFragment;
    private Intent intent;

    BanResponseHandler(TempChatListFragment fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public void onFailure(Response response, Object state) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(Response protocol, Object state) {
        HashMap<String, String> map = (HashMap) getMapRequstObj(state);
        // Relies on chatFragment.selectedPosition still pointing at the chat that was long-pressed
        // when the request went out.
        ChatMessage message = chatFragment.chatMessages.get(chatFragment.selectedPosition);

        // isBan is true when either action key carries ContactActionUtil.TRUE; for example a map
        // holding BanUserAction with TRUE stores 1 in that friend's isBan column.
        boolean isBan = (ContactActionUtil.TRUE.equals(map.get(ContactActionUtil.BanUserAction)) || ContactActionUtil.TRUE.equals(map
                .get(ContactActionUtil.BanRoomAction)));
        // The user key is tested first, so a map holding both keys updates only the friend table.
        if (map.containsKey(ContactActionUtil.BanUserAction)) {
            FriendDb.updateByKey(message.getUserName(), "isBan", isBan ? 1 : 0);
        } else if (map.containsKey(ContactActionUtil.BanRoomAction)) {
            ChatRoomDbUtils.update(message.getRoomId(), "isBan", isBan ? 1 : 0);
        }

        // One broadcast Intent is created on first success and reused for later replies.
        if (intent == null) {
            intent = new Intent("IS_BAN_OR_CANCLE");
        }
        chatFragment.getActivity().sendBroadcast(intent);
        message.setBan(isBan);
        chatFragment.loadChatList();
        LoadingDialog.hideLoading();
    }
}
