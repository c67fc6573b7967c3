/*
 * Carries a failed login response to the UI thread, where run hands it to the owning login
 * requester's onLoginFailure callback.
 */
package net.quameto.guluguluapp.util;

import net.quameto.guluguluapp.module.main.been.LoginInfoResponse;

class LoginFailureRunnable
        implements Runnable {
    final LoginInfoResponse response;
    final LoginTask task;

    LoginFailureRunnable(LoginTask task, LoginInfoResponse response) {
        this.task = task;
        this.response = response;
    }

    public void run() {
        this.task.owner.loginRequester.onLoginFailure(this.response);
    }
}
