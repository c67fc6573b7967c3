/*
 * Response holding a user profile plus two follow flags, each stored as an int and reported as
 * true only when it equals 1.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UserProfileAndRelationship extends Response{
    private UserItem user;
    private int isConcern;
    private int otherIsConcern;
    
    public UserItem getUser() {
        return user;
    }

    /**
     * Any other value, including the default 0, reads as false.
     */
    public boolean isConcern() {
        return isConcern == 1;
    }
    
    public boolean otherIsConcern(){
        return otherIsConcern == 1;
    }

    public void setUser(UserItem user) {
        this.user = user;
    }
}
