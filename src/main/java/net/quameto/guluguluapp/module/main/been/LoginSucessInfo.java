/*
 * Carries a reply with a timestamp and a plain UserItem, both private with matching getters and
 * setters; unlike LoginInfoResponse, its user has no token or notification settings.
 */
package net.quameto.guluguluapp.module.main.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.friend.been.UserItem;

public class LoginSucessInfo extends Response {
    private long systemCurrentTimeMillis;
    private UserItem user;

    public long getSystemCurrentTimeMillis() {
        return this.systemCurrentTimeMillis;
    }

    public UserItem getUser() {
        return this.user;
    }

    public void setSystemCurrentTimeMillis(long systemCurrentTimeMillis) {
        this.systemCurrentTimeMillis = systemCurrentTimeMillis;
    }

    public void setUser(UserItem user) {
        this.user = user;
    }
}
