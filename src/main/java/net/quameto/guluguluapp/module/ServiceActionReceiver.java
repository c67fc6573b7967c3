/*
 * Dispatches YoYoService's broadcasts by action. It adds a group chat listener for a new room and
 * calls reconnectIfConnected or restoreMessaging after a relogin or reconnection. It refreshes the
 * URL on clock changes and on connectivity changes while a network is available. It starts or
 * stops location uploads when the login state changes.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.UpdateIpUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.NetworkUtil;

class ServiceActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Writing the comparison as constant.equals(action) means a null action matches no branch.
        if (BroadcastActions.getNotifyAddChatRoomAction().equals(action)) {
            String roomJid = intent.getStringExtra(BroadcastActions.getRoomJidKey());
            String roomName = intent.getStringExtra(BroadcastActions.getRoomName());

            // A room with no jid extra is ignored, while the room name may be null.
            if (roomJid != null) {
                MessageProcessingCenter.addGroupChatPacketListener(roomJid,
                        roomName);
            }
        } else if (BroadcastActions.getReloginSuccessfulAction().equals(action)) {
            owner.reconnectIfConnected();
        } else if (BroadcastActions.getReconnectionSuccessfulAction().equals(action)) {
            owner.restoreMessaging();
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            owner.requestUrl();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // A connectivity change with no available network changes nothing.
            if (NetworkUtil.isNetworkAvailable()) {
                ApiConfig.setDisabled(false);
                UpdateIpUtil.updateNoCheck();
                owner.requestUrl();
            }
        } else if (BroadcastActions.loginState.equals(action)) {
            // The state is read from an extra keyed by the action string itself and defaults to
            // false; LocationCallback uploads only while it is true.
            owner.paused = intent.getBooleanExtra(
                    BroadcastActions.loginState, false);

            if (owner.paused) {
                owner.createLoader();
            } else {
                if (owner.circleLoader != null) {
                    owner.circleLoader.stopLocating();
                }
                owner.handler.removeCallbacks(owner.pollTask);
            }
        }
    }

    final YoYoService owner;

    ServiceActionReceiver(YoYoService service) {
        owner = service;
    }

}
