/*
 * Broadcast receiver that calls stopSelf on the DownloadingService it was created for when the
 * "action_stop_service" action arrives; it ignores any other action.
 */
package net.quameto.guluguluapp.module.download.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopServiceReceiver extends BroadcastReceiver {

    final DownloadingService service;

    StopServiceReceiver(DownloadingService downloadingService) {
        service = downloadingService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal gives false, not an exception, when the intent has no
        // action.
        if ("action_stop_service".equals(intent.getAction())) {
            // Stop youself
            service.stopSelf();
        }
    }
}
