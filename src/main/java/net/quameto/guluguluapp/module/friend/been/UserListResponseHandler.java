/*
 * Writes the users from a user-list response into the local database on a new background thread.
 * It does so only when a request object is given, the response did not come from cache, and the
 * returned list is non-null and non-empty. Failures are ignored.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

public class UserListResponseHandler extends ResponeHandler<UserListResponse> {

    public UserListResponseHandler() {
        super(true);
    }

    /**
     * @see net.quameto.guluguluapp.common.protocol.util.ResponeHandler#onSuccess(net.quameto.guluguluapp.common.protocol.entity.Response,
     *      java.lang.Object)
     */
    @Override
    public void onSuccess(final UserListResponse reponse, Object obj) {
        // Cached results are skipped, as are null or empty user lists, so nothing is inserted for
        // them.
        if(obj != null 
                && !isCacheData(getMapRequstObj(obj)) 
                && reponse != null 
                && reponse.getData() != null && reponse.getData().size() != 0) {
            // A new thread is started for each qualifying response, which keeps the insert off the
            // calling thread.
            new Thread() {
                public void run() {
                    UserDbUtils.insert(reponse.getData());
                };
            }.start();
        }
    }

    @Override
    public void onFailure(UserListResponse response, Object obj) {
    }
}
