/*
 * Delayed task posted by the update receiver; it refetches the detail screen's data and then marks
 * the screen's members fragment as not loaded.
 */
package net.quameto.guluguluapp.module.huodong.activity;

class RefreshDetailRunnable implements Runnable {
    final DetailUpdateReceiver receiver;

    RefreshDetailRunnable(DetailUpdateReceiver detailUpdateReceiver) {
        receiver = detailUpdateReceiver;
    }

    @Override
    public void run() {
        receiver.activity.requestDetail(false, receiver.activity.huodongId);
        receiver.activity.membersFragment.setLoaded(false);
    }
}
