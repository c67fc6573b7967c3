/*
 * Reacts to a user request made from CircleManagerVrvgActivity. On success it reads the type entry
 * of the original request parameters and opens CircleDetailActivity2 only when that entry equals
 * 1; other types only set the cancel-toast flag. Unlike the other handlers in this package,
 * failure also sets the flag to true.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity2;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class CircleManagerVrvgUserResponseHandler extends ResponeHandler<UserItem> {
    final CircleManagerVrvgActivity activity;

    CircleManagerVrvgUserResponseHandler(CircleManagerVrvgActivity activity) {
        this.activity = activity;
    }

    public void onUserLoaded(UserItem user, Object object) {
        Intent intent;
        setCancelToast(true);
        // The decision comes from the request parameters, not from the returned user, which is not
        // read here.
        if (Integer.valueOf(getMapRequstObj(object).get("type")) == 1) {
            intent = new Intent(this.activity, CircleDetailActivity2.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing CircleDetailActivity2 in the task. The
            // activities above it are removed and this intent is delivered to it, instead of a new
            // copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        }
    }

    public void onUserFailed(UserItem response, Object requstObj) {
        setCancelToast(true);
    }

    @Override
    public void onFailure(UserItem response, Object requstObj) {
        onUserFailed(response, requstObj);
    }

    @Override
    public void onSuccess(UserItem response, Object requstObj) {
        onUserLoaded(response, requstObj);
    }
}
