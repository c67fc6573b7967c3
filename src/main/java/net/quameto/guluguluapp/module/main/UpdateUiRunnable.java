/*
 * A UI-thread task posted by SaveCirclesThread that calls finishRegister with the activity's
 * userId and password.
 */
package net.quameto.guluguluapp.module.main;

class UpdateUiRunnable implements Runnable {

    final SaveCirclesThread thread;

    UpdateUiRunnable(SaveCirclesThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.handler.activity.finishRegister(thread.handler.activity.userId,
                thread.handler.activity.password);
    }
}
