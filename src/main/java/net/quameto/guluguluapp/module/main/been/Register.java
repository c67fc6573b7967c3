/*
 * Holds a registration reply: the new user's id, the server time, a token and friend ids. All
 * fields are private and change only through the setters.
 */
package net.quameto.guluguluapp.module.main.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class Register extends Response {
    private String id;
    private long serverTime;
    private String token;
    private String[] userFriendIds;

    public long getServerTime() {
        return this.serverTime;
    }

    public String getToken() {
        return this.token;
    }

    public String[] getUserFriendIds() {
        return this.userFriendIds;
    }

    /**
     * The field is named id but is exposed as getUserId and setUserId.
     */
    public String getUserId() {
        return this.id;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserFriendIds(String[] userFriendIds) {
        this.userFriendIds = userFriendIds;
    }

    public void setUserId(String id) {
        this.id = id;
    }
}
