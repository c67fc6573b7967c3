/*
 * Takes profile request results for a chat list adapter and writes them into its userInfoMap. On
 * success the entry for the request key is created or filled and the adapter redraws; on failure
 * the entry is removed, so the next bind of that user sends a new request.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import java.util.Map;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class UserInfoHandler extends ResponeHandler<UserItem> {
    final ChatListAdapter adapter;

    UserInfoHandler(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The request object picks the key: a String is used as is, any other non-null object is read
     * as a map's "userId", and with no object the response's own user name is used.
     */
    private String getUserKey(UserItem item, Object object) {
        if (object == null) {
            return item != null ? item.getUsername() : null;
        } else if (object instanceof String) {
            return (String) object;
        } else {
            Map<String, String> obj = getMapRequstObj(object);
            return obj.get("userId");
        }
    }

    public void onUserInfoLoaded(UserItem user, Object object) {
        if (user != null) {

            String userName = getUserKey(user, object);
            CachedUserInfo userInfo = null;
            // An entry missing here, for example one removed after an earlier failure, is created
            // so the result is still cached.
            if (adapter.userInfoMap.containsKey(userName)) {
                userInfo = adapter.userInfoMap.get(userName);
            } else {
                userInfo = new CachedUserInfo(adapter);
                adapter.userInfoMap.put(userName, userInfo);
            }

            userInfo.portraitUrl = user.getPortraitUrl();
            // Setting userName marks the entry as loaded, which lets the chat row load the
            // portrait.
            userInfo.userName = user.getUsername();
            userInfo.nickname = user.getNickname();

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With a null response and a null request object the key is null and nothing is removed.
     */
    public void onUserInfoFailed(UserItem responce, Object object) {
        String userName = getUserKey(responce, object);
        if (userName != null && adapter.userInfoMap.containsKey(userName)) {
           adapter.userInfoMap.remove(userName);
        }
    }

    @Override
    public void onFailure(UserItem responce, Object object) {
        onUserInfoFailed(responce, object);
    }

    @Override
    public void onSuccess(UserItem responce, Object object) {
        onUserInfoLoaded(responce, object);
    }
}
