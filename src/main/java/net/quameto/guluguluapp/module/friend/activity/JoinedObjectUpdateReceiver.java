/*
 * On an update broadcast, schedules the activity's refreshRunnable on the list view one second
 * later. This happens only when the screen shows type 1 items; any other type ignores the
 * broadcast.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;

class JoinedObjectUpdateReceiver extends UpdateReceiver {

    final PersonalJoinedObjectActivity activity;

    JoinedObjectUpdateReceiver(PersonalJoinedObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (activity.type == 1) {
            activity.listView.postDelayed(activity.refreshRunnable, 1000);
        }
    }
}
