/*
 * Ends CircleRecruitActivity once its submit request succeeds, after setting the cancel-toast flag
 * to true. On failure the flag is set to false and the screen stays open.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CircleRecruitResultResponseHandler extends ResponeHandler<Response> {
    final CircleRecruitActivity activity;

    CircleRecruitResultResponseHandler(CircleRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Object requstObj) {
        setCancelToast(false);
    }

    @Override
    public void onSuccess(Response response, Object requstObj) {
        setCancelToast(true);

        this.activity.finish();
    }
}
