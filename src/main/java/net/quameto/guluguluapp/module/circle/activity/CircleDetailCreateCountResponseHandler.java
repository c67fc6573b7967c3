/*
 * Stores the creation-count reply on the detail activity and passes the success reply to the
 * bottom view. Both callbacks go through named helpers, so each path sets createCountModel exactly
 * once.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;

/**
 * Creation-count request: createCountModel is never left null, so later reads need no null check.
 */
class CircleDetailCreateCountResponseHandler extends ResponeHandler<CreateCircleCountModel> {
    final CircleDetailActivity activity;

    CircleDetailCreateCountResponseHandler(CircleDetailActivity activity){
        this.activity = activity;
    }

    public void handleCountSuccess(CreateCircleCountModel responseBase, Object requstObj) {
        // A null success body is replaced by an empty model, the same value a failure leaves
        // behind.
        if (responseBase == null) {
            this.activity.createCountModel = new CreateCircleCountModel();
        } else {
            this.activity.createCountModel = responseBase;
        }
        // The raw response, which may be null, is passed on rather than the substituted default.
        this.activity.bottomView.setApplyMasterData(responseBase);
    }

    public void handleCountFailure(CreateCircleCountModel responseBase, Object requstObj) {
        // The bottom view is not updated on failure, so it keeps whatever data it already showed.
        this.activity.createCountModel = new CreateCircleCountModel();
    }

    @Override
    protected boolean isCancelToast() {
        // Returns true, unlike the other handlers in this package.
        return true;
    }

    @Override
    public void onFailure(CreateCircleCountModel responseBase, Object requstObj) {
        handleCountFailure(responseBase, requstObj);
    }

    @Override
    public void onSuccess(CreateCircleCountModel responseBase, Object requstObj) {
        handleCountSuccess(responseBase, requstObj);
    }
}
