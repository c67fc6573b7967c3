/*
 * Adapts LoginRequester for the start-up screen. Login is reported as not enabled, and either
 * outcome moves InitActivity on to the main screen: with true after a successful response and with
 * false after a failure.
 */
package net.quameto.guluguluapp.module;

import android.app.Activity;

import net.quameto.guluguluapp.module.main.been.LoginInfoResponse;
import net.quameto.guluguluapp.util.LoginRequester;

class InitLoginHandler extends LoginRequester {

    @Override
    public void onLoginResponse(LoginInfoResponse result) {
        // The base handling runs before enterMain, so its work on the result is finished first.
        super.onLoginResponse(result);
        owner.enterMain(true);
    }

    @Override
    public boolean isLoginEnabled() {
        return false;
    }

    @Override
    public void onLoginFailure(LoginInfoResponse result) {
        owner.enterMain(false);
    }

    final InitActivity owner;

    InitLoginHandler(InitActivity activity, Activity parent, String phone) {
        super(parent, phone);
        owner = activity;
    }

}
