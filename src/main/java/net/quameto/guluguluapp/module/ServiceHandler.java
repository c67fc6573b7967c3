/*
 * Handles YoYoService messages. Only a message whose what equals pollInterval wakes the servlet
 * through YoYoClient, and any other message is ignored.
 */
package net.quameto.guluguluapp.module;

import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.common.protocol.util.YoYoClient;

class ServiceHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == YoYoService.pollInterval)
            YoYoClient.awakenServlet();
    }

    final YoYoService owner;

    ServiceHandler(YoYoService service) {
        owner = service;
    }

}
