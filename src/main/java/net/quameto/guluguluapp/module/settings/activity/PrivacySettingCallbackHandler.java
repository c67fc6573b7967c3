/*
 * Reply handler for a privacy setting change. It only sets the cancel-toast flag, true on success
 * and false on failure, and changes nothing on the activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class PrivacySettingCallbackHandler extends ResponeHandler<Response> {
    final PrivacySettingActivity activity;

    PrivacySettingCallbackHandler(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Object requestObj) {
        setCancelToast(false);
    }

    @Override
    public void onSuccess(Response response, Object requestObj) {
        setCancelToast(true);
    }
}
