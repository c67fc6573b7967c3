/*
 * Holds the data a login reply carries: room names, a server timestamp, the logged-in user with
 * token and settings, the user's circle list and friend ids, plus banned rooms, banned friends and
 * ids with notifications turned off. The private fields go through getter and setter pairs, while
 * the three ban and non-notify arrays are public and read or written directly.
 */
package net.quameto.guluguluapp.module.main.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;

public class LoginInfoResponse extends Response {
    private String[] roomNames;
    private long serverTime;
    private LoginUserInfo user;
    private FindCircleByUserNameModelList userCircleList;
    private String[] userFriendIds;

    public String[] banRoomIds;
    public String[] banFriendUserIds;
    public NonNotifyIds[] nonNotifyIds;

    public String[] getRoomNames() {
        return this.roomNames;
    }

    /**
     * Despite its name this returns the serverTime field, and setSystemCurrentTimeMillis writes
     * that same field.
     */
    public long getSystemCurrentTimeMillis() {
        return this.serverTime;
    }

    public LoginUserInfo getUser() {
        return this.user;
    }

    public FindCircleByUserNameModelList getUserCircleList() {
        return this.userCircleList;
    }

    public String[] getUserFriendIds() {
        return this.userFriendIds;
    }

    public void setRoomNames(String[] roomNames) {
        this.roomNames = roomNames;
    }

    public void setSystemCurrentTimeMillis(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setUser(LoginUserInfo user) {
        this.user = user;
    }

    public void setUserCircleList(FindCircleByUserNameModelList userCircleList) {
        this.userCircleList = userCircleList;
    }

    public void setUserFriendIds(String[] userFriendIds) {
        this.userFriendIds = userFriendIds;
    }
}
