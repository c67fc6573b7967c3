/*
 * Handles the result of a user lookup for the chat adapter. On success it caches the user in the
 * adapter and refreshes the list. Outside group chats, and only when a request object came back,
 * it also saves the user on a background UserSaveThread. On failure it removes the requested
 * userId from the adapter's pending usernames. onSuccess and onFailure only delegate to the handle
 * methods.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class FriendResponseHandler extends ResponeHandler<UserItem>{

    final ChatConversationAdapter owner;
    
    FriendResponseHandler(ChatConversationAdapter owner){
        this.owner = owner;
    }
    
    public void handleSuccess(UserItem user, Object object) {
        if (user != null) {
            // The database save runs off the calling thread, so the list refresh below does not
            // wait for it.
            if (!owner.isGroupChat && object != null) {
                UserSaveThread userSaveThread = new UserSaveThread(this, user);
                userSaveThread.start();
            }
            owner.putUserItem(user);
            owner.notifyDataSetChanged();
        }
    }

    public void handleFailure(UserItem user, Object object) {
        // The request object is read as a map, and its userId entry is the name taken out of the
        // pending set.
        String userId = getMapRequstObj(object).get("userId");
        if (owner.pendingUsernames.contains(userId)) {
            owner.pendingUsernames.remove(userId);
        }
    }

    @Override
    public void onFailure(UserItem response, Object object) {
        handleFailure(response, object);
    }

    @Override
    public void onSuccess(UserItem response, Object object) {
        handleSuccess(response, object);
    }
}
