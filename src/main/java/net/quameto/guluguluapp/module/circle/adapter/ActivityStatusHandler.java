/*
 * Handles the server's reply to an activity-status check made from FriendJoinCircleAdapter. On
 * success it hides the loading dialog and, depending on the returned type, either shows a blocking
 * toast or asks the adapter to open its confirmation dialog for the circle id and row position
 * sent with the request. On failure it only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.ui.ActivityStatus;
import net.quameto.guluguluapp.util.ToastUtil;

class ActivityStatusHandler extends ResponeHandler<ActivityStatus> {
    final FriendJoinCircleAdapter outer;

    ActivityStatusHandler(FriendJoinCircleAdapter outer) {
        this.outer = outer;
    }


    public void handleStatusResult(ActivityStatus result, Object data) {
        LoadingDialog.hideLoading();
        // The circle id and row position come back from the request map sent with the call;
        // position is stored as a string, so a missing or non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        String circleId = getMapRequstObj(data).get("circleId");
        int position = Integer.valueOf(getMapRequstObj(data).get("position"));

        // Type 0 and every type other than 1 both lead to the confirmation dialog, each with its
        // own message; only type 1 stops the flow with a toast.
        if (result.type == 0) {
            String tip = outer.context.getResources().getString(R.string.toast_activity_status0);
            outer.showConfirmDialog(tip, circleId, position);


        } else if (result.type == 1) {
            String tip = outer.context.getResources().getString(R.string.huodong_must_complete_before_close);
            ToastUtil.showToast(tip);
        } else {
            String tip = outer.context.getResources().getString(R.string.toast_activity_status2);
            outer.showConfirmDialog(tip, circleId, position);
        }
    }


    public void dismissLoading(ActivityStatus result, Object data) {
        LoadingDialog.hideLoading();

    }

    @Override
    public void onSuccess(ActivityStatus result, Object data) {
        handleStatusResult(result, data);

    }

    @Override
    public void onFailure(ActivityStatus result, Object data) {
        dismissLoading(result, data);
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }
}
