/*
 * Handles the reply to the user's circle list request. Success and failure both start a
 * SaveCirclesThread, passing the list on success and null on failure. That thread does the storage
 * off the UI thread and then completes registration, so the flow continues whatever the reply.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;

class CircleHandler extends ResponeHandler<FindCircleByUserNameModelList> {

    final RegisterStep02Activity activity;

    CircleHandler(RegisterStep02Activity activity) {
        this.activity = activity;
    }

    private void startSaveCircles(FindCircleByUserNameModelList model) {
        new SaveCirclesThread(this, model).start();
    }

    public void handleSuccess(FindCircleByUserNameModelList t, Object request) {
        startSaveCircles(t);
    }

    /**
     * With null, SaveCirclesThread skips writing the circle file but still inserts the guide
     * record and calls finishRegister.
     */
    public void handleFailure(FindCircleByUserNameModelList t, Object request) {
        startSaveCircles(null);
    }

    public void onSuccess(FindCircleByUserNameModelList t, Object request) {
        handleSuccess(t, request);
    }

    public void onFailure(FindCircleByUserNameModelList t, Object request) {
        handleFailure(t, request);
    }
}
