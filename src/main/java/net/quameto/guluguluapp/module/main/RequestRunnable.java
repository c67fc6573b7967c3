/*
 * A runnable that sends the current user's circle list request, routing the reply to the
 * activity's findCircleHandler.
 */
package net.quameto.guluguluapp.module.main;

import java.util.HashMap;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;

class RequestRunnable implements Runnable {

    final RegisterStep02Activity activity;

    RequestRunnable(RegisterStep02Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The map is empty, so this call passes no extra parameters to startRequestHadId.
        HashMap<String, String> para = new HashMap<String, String>();
        YoYoClient.startRequestHadId(ApiConfig.getUserCircleList(), para,
                activity.findCircleHandler);
    }
}
