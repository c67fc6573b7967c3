/*
 * Reloads the zone from scratch. It resets paging to page 1 with no cursor, then requests the zone
 * info and the share list.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ResetRunnable implements Runnable {

    final PersonalZoneActivity activity;

    ResetRunnable(PersonalZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removing itself first drops any further pending posts of this runnable on the title bar.
        activity.titleBar.removeCallbacks(this);
        activity.nextPageIndex = 1;
        activity.pageCursor = null;
        activity.loadZoneInfo();
        activity.loadShareList();
    }
}
