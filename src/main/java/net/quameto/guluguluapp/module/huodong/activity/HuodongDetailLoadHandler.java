/*
 * Applies a loaded activity detail to HuodongDetailActivity. It sets the private-circle apply
 * flag, locks or unlocks the discuss fragment, and stores the response with its circle id and
 * type. A positive circle type is saved to user prefs. Then needCache decides the path: either the
 * activity sets its membership flags and rebinds itself, or the data goes to the detail fragment.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.util.AppPrefs;

class HuodongDetailLoadHandler extends ResponeHandler<HuodongByIdRespone> {

    final HuodongDetailActivity activity;

    protected boolean isCancelToast() {
        return false;
    }

    HuodongDetailLoadHandler(HuodongDetailActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(HuodongByIdRespone response, Object data) {
        applyDetail(response, data);
    }

    public void onFailure(HuodongByIdRespone response, Object data) {
        handleFailure(response, data);
    }

    public void applyDetail(final HuodongByIdRespone response, Object data) {
        LoadingDialog.hideLoading();
        // A null response only hides loading and leaves all activity fields unchanged.
        if (response == null) return;

        if (response.getIsCircleApply() == 1) {
            activity.isApplyJoinPrivateCircle = true;
        } else {
            activity.isApplyJoinPrivateCircle = false;
        }
        // Discussion is unlocked only when joinType is exactly 5; any other value locks it.
        activity.discussFragment.setLocked(response.getJoinType() != 5);
        activity.discussFragment.setApplyJoinPrivateCircle(activity.isApplyJoinPrivateCircle);
        activity.huodongResponse = response;
        activity.circleId = response.getCircleId();
        // Read back from huodongResponse, which was just set, so it equals
        // response.getCircleType().
        activity.circleType = activity.huodongResponse.getCircleType();
        activity.discussFragment.setCircleType(activity.circleType);
        // Only a positive type is saved, so zero or a negative value leaves the stored
        // "circleType" as it was.
        if (activity.circleType > 0) {
            AppPrefs.setUserString("circleType", activity.circleType + "");
        }
        if (activity.needCache) {
            // joinType 2 marks the user as joined, and any joinType of 1 or less marks a manager.
            // Both flags are set before updateRightButton and bindDetailResponse run.
            activity.isCircleJoined = (response.getJoinType() == 2);
            activity.isManager = response.getJoinType() <= 1;
            activity.updateRightButton();
            activity.bindDetailResponse(response);
            activity.onLevelChanged(response.getIsCircleRole());
        } else {
            activity.detailFragment.setData(activity.huodongId, activity.circleId, response);
        }
    }

    public void handleFailure(HuodongByIdRespone response, Object data) {
        LoadingDialog.hideLoading();
    }

}
