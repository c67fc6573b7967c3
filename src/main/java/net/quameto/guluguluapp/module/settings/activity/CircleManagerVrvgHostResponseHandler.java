/*
 * Hands host information loaded for CircleManagerVrvgActivity to that activity. On success the
 * model is stored in the activity's hostInfo and bindHostInfo is called; failure only sets the
 * cancel-toast flag to false.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.HostInfoModel;

class CircleManagerVrvgHostResponseHandler extends ResponeHandler<HostInfoModel> {
    final CircleManagerVrvgActivity activity;

    CircleManagerVrvgHostResponseHandler(CircleManagerVrvgActivity activity) {
        this.activity = activity;
    }

    public void onHostInfoLoaded(HostInfoModel content, Object requstObj) {
        setCancelToast(true);

        // Stored before bindHostInfo runs so the binding step can read it from the activity.
        this.activity.hostInfo = content;
        this.activity.bindHostInfo();
    }

    public void onHostInfoFailed(HostInfoModel content, Object requstObj) {
        setCancelToast(false);
    }

    @Override
    public void onFailure(HostInfoModel response, Object requstObj) {
        onHostInfoFailed(response, requstObj);
    }

    @Override
    public void onSuccess(HostInfoModel response, Object requstObj) {
        onHostInfoLoaded(response, requstObj);
    }
}
