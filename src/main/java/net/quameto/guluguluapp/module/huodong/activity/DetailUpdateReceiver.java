/*
 * Reacts to update intents for the open detail screen, either marking the user as having left the
 * activity or fetching its detail again.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;

import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;

class DetailUpdateReceiver extends UpdateReceiver {
    final HuodongDetailActivity activity;

    DetailUpdateReceiver(HuodongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Leaving turns sharing off and clears the joined flag, then redraws the right button to
        // match.
        if (intent.getAction().equals("exit_huodong")) {
            activity.huodongResponse.setIsCanShare(0);
            activity.isCircleJoined = false;
            activity.updateRightButton();
        } else if (activity.tabPager.getCurrentTabIndex() == 0) {
            activity.titleBar.postDelayed(new RefreshDetailRunnable(this), 1000L);
        } else {
            activity.requestDetail(false, activity.huodongId);
        }

    }
}
