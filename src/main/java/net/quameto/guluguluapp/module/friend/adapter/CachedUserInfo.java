/*
 * Holds one user's portrait URL, nickname and user name as cached by a chat list adapter.
 */
package net.quameto.guluguluapp.module.friend.adapter;

public class CachedUserInfo {
    final ChatListAdapter owner;
    public String portraitUrl;
    public String nickname;
    public String userName;

    public CachedUserInfo(ChatListAdapter owner) {
        this.owner = owner;
    }
}
