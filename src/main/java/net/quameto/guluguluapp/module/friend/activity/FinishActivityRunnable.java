/*
 * Posted by the blacklist check so that the activity is finished on the UI thread instead of the
 * worker thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

class FinishActivityRunnable implements Runnable {
    final BlackListCheckThread checkThread;

    FinishActivityRunnable(BlackListCheckThread checkThread) {
        this.checkThread = checkThread;
    }

    @Override
    public void run() {
        checkThread.activity.finish();
    }
}
