/*
 * When run, maps an init result code to InitActivity's next step: -1 logs in, 1000 enters the
 * guide or login flow, -2 starts authorization, and any other value, such as 0, shows the launch
 * animation.
 */
package net.quameto.guluguluapp.module;

class InitResultRunnable implements Runnable {
    @Override
    public void run() {
        if (code == -1) {
            owner.doLogin();
        } else if (1000 == code) {
            owner.enterGuideOrLogin(true);
        } else if (code == -2) {
            owner.startAuth();
        } else {
            owner.showLaunchAnimation();
        }
    }

    final InitActivity owner;

    private int code;

    public InitResultRunnable(InitActivity activity, int initResultValue) {
        owner = activity;
        code = initResultValue;
    }

}
