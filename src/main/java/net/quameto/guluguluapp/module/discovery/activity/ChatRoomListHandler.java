/*
 * Applies the chat-room list response to SelectChatRoomUpdateCardToUseActivity by writing straight
 * into its fields: it ends the refresh, sets the title text and highlight, and then either shows
 * the empty state or merges the rooms into chatRooms. A request whose bigintTime parameter is "0"
 * replaces the list, and any other request appends to it. Rooms from a non-cached response are
 * then saved by a ChatRoomCacheThread.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponse;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponseHandler;

class ChatRoomListHandler extends ChatRoomListResponseHandler {

    final SelectChatRoomUpdateCardToUseActivity activity;

    ChatRoomListHandler(SelectChatRoomUpdateCardToUseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(ChatRoomListResponse chatRoomListResponse, Object responseObj) {
        activity.completeRefresh();
    }

    @Override
    public void onSuccess(ChatRoomListResponse chatRoomListResponse, Object responseObj) {
        super.onSuccess(chatRoomListResponse, responseObj);
        activity.completeRefresh();
        boolean showIsEmpty = false;
        // A null response, a null room list and zero rooms all count as empty. In that case
        // chatRooms and addNumber stay as they were, and only the title and description views
        // change.
        if (chatRoomListResponse == null || chatRoomListResponse.getMucRooms() == null || chatRoomListResponse.getMucRooms().size() == 0) {
            showIsEmpty = true;
        }
        // titleView may be null, so the title and highlight are touched only when it exists. An
        // empty result clears the title text.
        if (activity.titleView != null) {
            activity.titleView.setText(showIsEmpty ? "" : activity.getDescription());
            activity.setHighlighted(!showIsEmpty);
        }
        if (showIsEmpty) {
            activity.updateDescView();
        } else {
            // addNumber is kept on the activity for updateRoomMaxUsers and is also handed to the
            // adapter below.
            activity.addNumber = chatRoomListResponse.getAddNumber();
            // Only a bigintTime parameter equal to the string "0" clears the old rooms. Any other
            // value, or a missing key (get returns null), appends to what is already shown.
            if ("0".equals(getMapRequstObj(responseObj).get("bigintTime"))){
                activity.chatRooms.clear();
            }
            activity.chatRoomAdapter.setAddNumber(chatRoomListResponse.getAddNumber());
            activity.chatRooms.addAll(chatRoomListResponse.getMucRooms());
            activity.updateDescView();
            activity.refreshListData();
            activity.updateFooterView();

            // store freshly fetched rooms in the database off the UI thread
            if (!isCacheData(responseObj)){
                new ChatRoomCacheThread(this, chatRoomListResponse).start();
            }
        }
    }


}
