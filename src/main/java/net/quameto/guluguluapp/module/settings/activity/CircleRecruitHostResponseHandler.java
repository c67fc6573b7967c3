/*
 * Delivers host information loaded for CircleRecruitActivity to that activity. Success stores the
 * model in hostInfo and then calls bindHostInfo, so binding reads the new value. Failure only sets
 * the cancel-toast flag to false and keeps any earlier hostInfo.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.HostInfoModel;

class CircleRecruitHostResponseHandler extends ResponeHandler<HostInfoModel> {
    final CircleRecruitActivity activity;

    CircleRecruitHostResponseHandler(CircleRecruitActivity activity) {
        this.activity = activity;
    }

    public void onRecruitHostLoaded(HostInfoModel content, Object requstObj) {
        setCancelToast(true);

        this.activity.hostInfo = content;
        this.activity.bindHostInfo();
    }

    public void onRecruitHostFailed(HostInfoModel content, Object requstObj) {
        setCancelToast(false);
    }

    @Override
    public void onFailure(HostInfoModel response, Object requstObj) {
        onRecruitHostFailed(response, requstObj);
    }

    @Override
    public void onSuccess(HostInfoModel response, Object requstObj) {
        onRecruitHostLoaded(response, requstObj);
    }
}
