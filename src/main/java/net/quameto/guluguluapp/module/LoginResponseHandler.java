/*
 * Response handler for YoYoService's login request. On success it starts SyncTimeThread to save
 * the server time from the result; on failure it does nothing.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.been.LoginSucessInfo;

class LoginResponseHandler extends ResponeHandler<LoginSucessInfo> {

    public void handleLogin(LoginSucessInfo result, Object requestObj) {
        // The save runs on its own thread, so this callback returns without waiting for it.
        SyncTimeThread syncTimeThread = new SyncTimeThread(this, result);
        syncTimeThread.start();
    }

    public void handleLoginFailure(LoginSucessInfo result, Object requestObj) {

    }

    @Override
    public void onFailure(LoginSucessInfo response, Object requestObj) {
        handleLoginFailure(response, requestObj);
    }

    @Override
    public void onSuccess(LoginSucessInfo response, Object requestObj) {
        handleLogin(response, requestObj);
    }

    final YoYoService owner;

    LoginResponseHandler(YoYoService service) {
        owner = service;
    }

}
