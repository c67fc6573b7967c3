/*
 * A UI-thread task posted by InsertFriendsThread that calls the step-two activity's delayFinish
 * once the friends are stored.
 */
package net.quameto.guluguluapp.module.main;

class NextStepRunnable implements Runnable {

    final InsertFriendsThread thread;

    NextStepRunnable(InsertFriendsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.handler.activity.delayFinish();
    }
}
