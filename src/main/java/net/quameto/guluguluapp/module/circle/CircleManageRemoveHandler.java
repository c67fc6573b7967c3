/*
 * Handles the reply to the activity's request by taking the row position from the request
 * parameters and handing it to completeAndRefresh.
 */
package net.quameto.guluguluapp.module.circle;

import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Reply to the creator transfer; on success the activity refreshes from the request's position.
 */
class CircleManageRemoveHandler extends ResponeHandler<Response> {

    final CircleManageBaseActivity activity;

    CircleManageRemoveHandler(CircleManageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response response, Object requestObj) {
        HashMap<String, String> param = getMapRequstObj(requestObj);
        // The "position" parameter must be present and numeric, or Integer.valueOf throws inside
        // the success callback.
        activity.completeAndRefresh(Integer.valueOf(param.get("position")));
    }

    /**
     * Nothing is done on failure, so the list stays as it was.
     */
    @Override
    public void onFailure(Response response, Object requestObj) {
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }
}
