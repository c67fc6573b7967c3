/*
 * Reloads the circle home topic list, resetting pagination first so the request does not continue
 * from an older page.
 */
package net.quameto.guluguluapp.module;

class TabRefreshRunnable implements Runnable {
    @Override
    public void run() {
        owner.circleHomeFragment.resetPagination();
        owner.circleHomeFragment.requestTopicList();
    }

    final MainActivity owner;

    TabRefreshRunnable(MainActivity activity) {
        owner = activity;
    }

}
