/*
 * Sizes the zone list's header to the screen's short side in width and to the top view's height,
 * reading that height only when this task runs.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.AbsListView;

import net.quameto.guluguluapp.util.ScreenUtils;

class HeaderLayoutRunnable implements Runnable {

    final PersonalZoneActivity activity;

    HeaderLayoutRunnable(PersonalZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The height is read at run time, so it is zero if the top view has not been laid out yet.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ScreenUtils.getShortSide(), activity.zoneTopView.getHeight());
        activity.zoneListView.setHeaderLayoutParams(lp);
    }
}
