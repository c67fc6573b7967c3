/*
 * Handles the reply to DisplaySettingActivity's clear-all request. On success it broadcasts the
 * all-messages-marked-read action so registered receivers can react, then sets the cancel-toast
 * flag. isCancelToast is fixed to true, so the flag values set here never change what this handler
 * reports.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.BroadcastActions;

class DisplaySettingResponseHandler extends ResponeHandler<Response> {
    final DisplaySettingActivity activity;

    DisplaySettingResponseHandler(DisplaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }

    @Override
    public void onFailure(Response response, Object requstObj) {
        setCancelToast(false);
    }

    @Override
    public void onSuccess(Response response, Object requstObj) {
        Intent intent = new Intent(BroadcastActions.getAllMessageMarkToRead());
        this.activity.sendBroadcast(intent);
        setCancelToast(true);
    }
}
