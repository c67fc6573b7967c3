/*
 * Wraps the activity's pull-down refresh on its own refresh list view as a task that can be posted
 * and run later.
 */
package net.quameto.guluguluapp.module.friend.activity;

class PullDownRunnable implements Runnable {

    final PersonalJoinedObjectActivity activity;

    PullDownRunnable(PersonalJoinedObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPullDownToRefresh(activity.refreshListView);
    }
}
